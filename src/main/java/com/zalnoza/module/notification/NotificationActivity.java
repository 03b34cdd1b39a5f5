/*
 * Screen that shows notifications in a paged pull-to-refresh list. onCreate sets the title and
 * finds the list, builds the adapter and listeners, then makes the first request.
 * NotificationRefreshListener changes page and calls retrieveData, and NotificationDataCallback
 * fills the adapter and drives the page state through the base activity's pageMessageHandler. The
 * layout comes from setContentSucceedLayout and the empty text from setPrompt, both of which
 * override PageStateBaseActivity.
 */
package com.zalnoza.module.notification;

import android.os.Bundle;
import android.widget.ListView;

import com.zalnoza.R;
import com.zalnoza.helper.page.PageStateLayout;
import com.zalnoza.module.PageStateBaseActivity;
import com.zalnoza.module.profile.adapter.NotificationAdapter;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.NotificationJsonTO;
import com.zalnoza.usertools.community.NotificationRequestManager;
import com.zalnoza.util.EmojiManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class NotificationActivity extends PageStateBaseActivity
{
	/**
	 * Next page to fetch, starting at 1. Pull-down resets it, pull-up adds 1, and
	 * NotificationDataCallback steps it back after an empty or failed later page.
	 */
	int page = 1;
	PullToRefreshListView listView;
	NotificationAdapter adapter;
	/**
	 * Passed to every fetch. Here it is always false.
	 */
	boolean isWork = false;

	private ResultCallback<NotificationJsonTO> dataCallback = new NotificationDataCallback(this);

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new NotificationRefreshListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		initListView();
		retrieveData();
	}
	
	private void initParams()
	{
		setActionTitle(R.string.notifications);
		listView = (PullToRefreshListView) findViewById(R.id.ptr_message);
	}

	private void initListView() {
		// Emoji pages are loaded only when none are loaded yet, and this happens before the
		// adapter is built.
		if (EmojiManager.getInstance().getPages().size() == 0) {
			EmojiManager.getInstance().loadPages(this);
		}
		if (null == adapter) {
			adapter = new NotificationAdapter(this);
			ArrayList<NotificationJsonTO> messages = new ArrayList<>();
			adapter.setNotifications(messages);
			listView.setAdapter(adapter);
		}
		listView.getRefreshableView().setDividerHeight(0);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(refreshListener);
		// A tapped row opens the detail screen for its notification through
		// NotificationItemClickListener.
		listView.setOnItemClickListener(new NotificationItemClickListener(this));
	}
	
	@Override
	protected void retrieveData() {
		NotificationRequestManager.getInstance().fetchNotifications(this, page,
				dataCallback, isWork);
	}
	
	@Override
	protected void setPrompt()
	{
		PageStateLayout.PageConfig.setEmptyText(getString(R.string.notifications_noreply));
	}

	@Override
	protected int setContentSucceedLayout()
	{
		return R.layout.activity_message;
	}

}
