/*
 * Base fragment for a paged, pull-to-refresh list of users, shown inside a PageStateLayout whose
 * state is driven by messages to pageHandler. Subclasses supply only getFollowType, which picks
 * the empty text, the adapter's list type and the UserListApi request that retrieveData makes.
 * onCreateView builds the views, reads email and activityType from the arguments, sets up the list
 * and makes the first request. The helper classes in this package share the package-private fields
 * page, adapter, listView and callback: they change page and call retrieveData again, while
 * FollowDataCallback receives every result.
 */
package com.zalnoza.module.members.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zalnoza.R;
import com.zalnoza.handler.PageStateHandler;
import com.zalnoza.helper.page.PageStateLayout;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.profile.adapter.FollowAdapter;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.community.UserListApi;
import com.zalnoza.util.NetworkUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public abstract class FollowFragment extends Fragment {

	FollowAdapter adapter;
	PullToRefreshListView listView;
	protected PageStateLayout pageStateLayout;
	/**
	 * Page number of the next request, starting at 1. Pull-down and retries reset it to 1, pull-up
	 * adds 1, and FollowDataCallback steps it back when a later page fails or comes back empty.
	 */
	int page = 1;
	/**
	 * The host activity, cast in onAttach; FollowHandler reports operations to it.
	 */
	FollowCallback callback;
	/**
	 * When set to 1, retrieveData asks for every list of the group, not just this fragment's. A
	 * reload after login asks only for this fragment's list.
	 */
	private int reloadRequested;
	
	/**
	 * With 0, the request is the follower or following list of the user given by email; any other
	 * value uses the recommendation, user-following and new-user requests, which take no email.
	 */
	private int activityType;
	protected abstract String getFollowType();
	
	private String email;
	/**
	 * The handler, listeners and callback are created once per fragment instance and each holds
	 * it, so they always work on this fragment's current fields.
	 */
	private ActionHandler messageHandler = new FollowHandler(this);
	
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new FollowRefreshListener(this);

	
	private ResultCallback<FamesWorkJsonTO> dataCallback = new FollowDataCallback(this);
	
	private View.OnClickListener retryClickListener = new RetryClickListener(this);
	
	private View.OnClickListener networkClickListener = new NetworkRetryClickListener(this);
	
	protected PageStateHandler pageHandler;
	
	public PullToRefreshListView getFollowListView(){
		return listView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement FollowCallback; otherwise this cast throws
		// ClassCastException.
		callback = (FollowCallback) activity;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The outer base_content view is what the fragment returns. The member list layout is
		// handed, together with that view's fl_base_content frame, to
		// PageStateLayout.setContentView.
		View v = inflater.inflate(R.layout.base_content, null);

		FrameLayout flBaseContent = (FrameLayout) v.findViewById(R.id.fl_base_content);
		View view = inflater.inflate(R.layout.fragment_member, null, false);

		// The static empty text is set before this fragment's PageStateLayout is created. Only
		// "following" gets its own text; every other type gets nofollowyet.
		if (getFollowType().equals("following")) {
			PageStateLayout.PageConfig.setEmptyText(getString(R.string.nofollowingyet));
		} else {
			PageStateLayout.PageConfig.setEmptyText(getString(R.string.nofollowyet));
		}
		pageStateLayout = new PageStateLayout(getActivity());
		pageStateLayout.setEmptyClickListener(retryClickListener)
				.setErrorClickListener(networkClickListener)
				.setContentView(flBaseContent,view);
		pageStateLayout.showLoading();

		pageHandler = new PageStateHandler(pageStateLayout);
		// The arguments must carry email and activityType; email is compared with the logged-in
		// account in initListView.
		email = getArguments().getString("email");
		activityType = getArguments().getInt("activityType");
		// The order matters: initParams finds listView, initListView needs listView and email, and
		// retrieveData needs adapter and pageHandler.
		initParams(view);
		initListView();
		retrieveData();
		return v;
	}
	
	private void initParams(View v) {
		listView = (PullToRefreshListView) v.findViewById(R.id.rlv_base);
	}

	private void initListView() {
		// The adapter is built only once per fragment instance and starts with an empty user list.
		if (null == adapter) {
			adapter = new FollowAdapter(getActivity());
			ArrayList<FamesWorkJsonTO> users = new ArrayList<FamesWorkJsonTO>();
			adapter.setUsers(users);
			adapter.setCallback(messageHandler);
			ParamTO account = UserAccountService.getInstance().getCurrentParams(getActivity());
			// The scope "me" is set only when the email being listed is the logged-in account's
			// own email.
			if (account != null && email.equals(account.getEmail())) {
				adapter.setScope("me");
			}
			if (getFollowType().equals("following")) {
				adapter.setListType("following");
			} else {
				// Every type but "following", including "NEW", gets the list type "followes".
				adapter.setListType("followes");
			}
			listView.setAdapter(adapter);
		}
		listView.getRefreshableView().setDividerHeight(0);
		// Mode BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next
		// page; FollowRefreshListener handles both.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(refreshListener);
	}
	
//	用户登录后刷新界面
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 1230 is the request code FollowHandler uses to open LoginActivity. The list reloads from
		// page 1 only if an account is present afterwards, whatever resultCode is.
		case 1230:
			if (UserAccountService.getInstance().getCurrentParams(getActivity()) != null) {
				page = 1;
				retrieveData();
			}
			break;
		}
	}
	
	final void retrieveData() {
		// confirm network
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			// When offline with rows already shown, the rows stay and only the refresh indicator
			// is stopped after one second.
			if (adapter.getUsers().size() > 0) {
				listView.postDelayed(new RefreshCompleteTask(this),
						1000L);
			} else {
				// show network error
				Message message = new Message();
				message.what = 2;
				pageHandler.sendMessage(message);
			}
		} else {
			// Dispatch: with type 0, "follower" calls getFollowers and any other type, "NEW"
			// included, calls getFollowing. With other values, "follower" calls
			// getRecommendations, "following" calls getUserFollowing and the rest call
			// getNewUsers.
			if (activityType == 0) {
				// With reloadRequested set, both lists are fetched into the same dataCallback.
				if (1 == reloadRequested) {
					UserListApi.getInstance().getFollowers(getActivity(),
							email, page, dataCallback);
					UserListApi.getInstance().getFollowing(getActivity(),
							email, page, dataCallback);
				} else {
					if (getFollowType().equals("follower")) {
						UserListApi.getInstance().getFollowers(getActivity(),
								email, page, dataCallback);
					} else {
						UserListApi.getInstance().getFollowing(getActivity(),
								email, page, dataCallback);
					}
				}
			} else {
				if (1 == reloadRequested) {
					UserListApi.getInstance().getRecommendations(getActivity(),
							page, dataCallback);
					UserListApi.getInstance().getUserFollowing(getActivity(),
							page, dataCallback);
					UserListApi.getInstance().getNewUsers(getActivity(), page,
							dataCallback);
				} else {
					if ("follower".equals(getFollowType())) {
						UserListApi.getInstance().getRecommendations(
								getActivity(), page, dataCallback);
					} else if ("following".equals(getFollowType())) {
						UserListApi.getInstance().getUserFollowing(
								getActivity(), page, dataCallback);
					} else {
						UserListApi.getInstance().getNewUsers(getActivity(),
								page, dataCallback);
					}
				}
			}
		}
	}
	
	/**
	 * Implemented by the host activity; FollowHandler calls sendOperation(1) and then sendType
	 * with the list type.
	 */
	public interface FollowCallback{
		
		public void sendOperation(int operation);
		
		public void sendType(String type);
	}
}
