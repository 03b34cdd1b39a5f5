/*
 * Shows a pull-to-refresh list of the users who liked one work, identified by the workId and email
 * extras. onCreate reads views and extras, builds a FollowAdapter, then calls retrieveData.
 * retrieveData either shows the offline prompt or asks UserListApi for page number page, with
 * LikesDataCallback handling the result. LikesRefreshListener, RetryClickListener and the result
 * branch in onActivityResult all start further loads through retrieveData, so the shared page
 * field decides which page each request fetches.
 */
package com.zalnoza.module.works.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.TitleBaseActivity;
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

public class LikesActivity extends TitleBaseActivity {

    PullToRefreshListView listView;
    FollowAdapter adapter;
    LinearLayout promptView;
    LinearLayout loadingView;
    LinearLayout noDataView;
    LinearLayout networkView;
    private Button refreshButton;
    private TextView noDataText;
    /**
     * One-based page number sent to getLikes; onActivityResult resets it to 1 before reloading.
     */
    int page = 1;// current page

    private String workId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareActionBar();
        initParams();
        initListView();
        retrieveData();
    }

    private void prepareActionBar() {
        setActionTitle(R.string.likes);
        setupActionBarRightIcon(false, false);
    }

    private void initParams() {
        listView = (PullToRefreshListView) findViewById(R.id.rlv_base);
        promptView = (LinearLayout) findViewById(R.id.default_network_prompt_view);
        refreshButton = (Button) promptView.findViewById(R.id.default_network_prompt_refresh_btn);
        networkView = (LinearLayout) promptView.findViewById(R.id.default_network_show);
        loadingView = (LinearLayout) promptView.findViewById(R.id.appLoadingProgressBar);

        noDataView = (LinearLayout) findViewById(R.id.default_nodata_default);

        noDataText  = (TextView) noDataView.findViewById(R.id.tv_default_Promat);
        noDataText.setText(R.string.like_yet);
        ImageView noDataImg = (ImageView) noDataView.findViewById(R.id.iv_default_Promat);
        noDataImg.setBackgroundResource(R.drawable.nothing);

        refreshButton.setOnClickListener(new RetryClickListener(this));

        // Both extras are read here, before initListView runs, because initListView compares email
        // with the signed-in account.
        workId = getIntent().getStringExtra("workId");
        email = getIntent().getStringExtra("email");
    }

    private void initListView() {
        if (adapter == null) {
            adapter = new FollowAdapter(this);
            ArrayList<FamesWorkJsonTO> users = new ArrayList<>();
            adapter.setCallback(dataListener);
            adapter.setUsers(users);

            ParamTO params = UserAccountService.getInstance().getCurrentParams(this);
            // When the signed-in account's email equals the email extra, the adapter gets scope
            // "me"; otherwise its scope is left as the adapter sets it.
            if (params != null && email.equals(params.getEmail())) {
                adapter.setScope("me");
            }
            listView.setAdapter(adapter);
        }

        // Hide the divide line of ListView always
        listView.getRefreshableView().setDividerHeight(0);
        // PulltoRefresh can both page up & down
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Set the listener of refresh operate
        listView.setOnRefreshListener(refreshListener);
    }

    final void retrieveData() {
        // Offline with rows already shown: the list stays and a LikesRefreshCompleteRunnable is
        // posted 1000 ms later. Offline with an empty list: the list is replaced by the network
        // prompt with its loading and no-data parts hidden.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            if (adapter.getUsers().size() > 0) {
                listView.postDelayed(new LikesRefreshCompleteRunnable(this), 1000);
            } else {
                promptView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                networkView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        } else {
            UserListApi.getInstance().getLikes(this, workId, page, dataCallback);
        }
    }

    @Override
    protected int setContentLayout() {
        return R.layout.base_listview;
    }

    /**
     * These field initializers run while the activity is constructed, before onCreate. So the
     * handler, refresh listener and data callback already exist when initListView and retrieveData
     * use them, even though they are declared below those methods.
     */
    private ActionHandler dataListener = new LikesActivityEventHandler(this);
    private String email;

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new LikesRefreshListener(this);
    private ResultCallback<FamesWorkJsonTO> dataCallback = new LikesDataCallback(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For request code 1230, the list reloads from page 1 only if an account is signed in
            // on return; with no account, nothing is fetched.
            case 1230:
                if (UserAccountService.getInstance().getCurrentParams(this) != null) {
                    page = 1;
                    retrieveData();
                }
                break;

            default:
                break;
        }
    }
}
