/*
 * Shows the community group list in a pull-to-refresh recycler view, wrapped by a page state
 * layout that starts in its loading state. onCreateView builds the views and wires the list
 * through initListView. It then either hands message code 2 to the state handler when there is no
 * network, or calls retrieveData, which asks CommunityManager for groups and passes this fragment
 * to CommunityDataCallback. The retry, error, item click and data callback helpers are all
 * constructed with this fragment, so the package-private fields are state they can reach.
 */
package com.zalnoza.module.main.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnoza.R;
import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.custom.recyclerview.manager.RecyclerMode;
import com.zalnoza.custom.recyclerview.manager.RecyclerViewManager;
import com.zalnoza.handler.PageStateHandler;
import com.zalnoza.helper.page.PageStateLayout;
import com.zalnoza.module.community.adapter.GroupListAdapter;
import com.zalnoza.module.community.to.ProfileInfo;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.ErrorMessages;
import com.zalnoza.util.NetworkUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 作品首页
 */
public class CommunityFragment extends Fragment {

    private RefreshRecyclerView recyclerView;
    GroupListAdapter adapter;
    String language;
    List<ProfileInfo> items;
    Map<String, String> groupCounts;
    private LinearLayoutManager layoutManager;
    private PageStateLayout pageStateLayout;
    PageStateHandler stateHandler;
    /**
     * Stays empty unless set before the view is created; onCreateView then falls back to the
     * no_content string.
     */
    protected String emptyText = "";

    // 点击重试按钮的监听器
    private View.OnClickListener retryClickListener = new CommunityRefreshClickListener(this);
    private View.OnClickListener errorClickListener = new CommunityNetworkClickListener(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_fragment_group, null);
        FrameLayout flBase = (FrameLayout) view.findViewById(R.id.fl_base_content);
        final View contentView = inflater.inflate(R.layout.fragment_works_content, null, false);
        recyclerView = (RefreshRecyclerView) contentView.findViewById(R.id.fragment_works_recyclerview_content);
        language = ErrorMessages.getLanguage(getActivity());
        initListView();

        if (TextUtils.isEmpty(emptyText)) {
            emptyText = getString(R.string.no_content);
        }

        // The empty text is handed to PageConfig through its class name, before the
        // PageStateLayout below is constructed.
        PageStateLayout.PageConfig.setEmptyText(emptyText);
        pageStateLayout = new PageStateLayout(getActivity());
        pageStateLayout.setEmptyClickListener(retryClickListener).setErrorClickListener(errorClickListener).setContentView(flBase, contentView);
        stateHandler = new PageStateHandler(pageStateLayout);
        pageStateLayout.showLoading();
        // With no network, no request is made and the handler gets message code 2 instead.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            Message msg = new Message();
            msg.what = 2;
            stateHandler.sendMessage(msg);
        } else {
            retrieveData();
        }
        return view;
    }

    private void initListView() {
        // Emoji pages are loaded only while the EmojiManager instance holds none, so later views
        // skip the load.
        if (EmojiManager.getInstance().getPages().size() == 0) {
            EmojiManager.getInstance().loadPages(getActivity());
        }
        // The adapter and its item list survive a re-created view, so rows already held are kept;
        // only the layout manager is rebuilt each time.
        if (adapter == null) {

            items = new ArrayList<>();
            adapter = new GroupListAdapter(getActivity(),items);
        }
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setColorSchemeResources(R.color.blue_400);
        RecyclerViewManager.with(adapter, layoutManager).setMode(RecyclerMode.NONE).setOnItemClickListener(new CommunityItemClickListener(this))
                .into(recyclerView, getActivity());
    }

    final void retrieveData() {
        CommunityManager.getInstance().loadGroups(getActivity(), new CommunityDataCallback(this));
    }

    /**
     * Parses the count as a long and falls back to 0 on any parse failure, including null, then
     * groups the digits: "1234567" gives 1,234,567 under an English default locale, and "abc"
     * gives 0.
     */
    final String countFormat(String str) {
        Long l = 0L;
        try {
            l = Long.parseLong(str);
        } catch (Exception e) {
        }
        return new DecimalFormat("#,###").format(l);
    }
}
