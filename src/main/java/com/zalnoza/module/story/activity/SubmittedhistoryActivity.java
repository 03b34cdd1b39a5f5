/*
 * Lists, page by page, the submitters of the item whose id arrives in the intent extra "id".
 * onCreate sets the title, binds the views with only the loading view shown, builds the recycler
 * view with its adapter, load-more listener and item handler, then reads the id and requests page
 * 1. The page field is shared: HistoryLoadMoreListener raises it before each further request, and
 * HistoryListCallback lowers it again when that page fails or comes back empty. The callback also
 * switches views through viewGone. Tapping an entry opens OtherUserHomeActivity for that entry's
 * email.
 */
package com.zalnoza.module.story.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnoza.R;
import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.custom.recyclerview.manager.RecyclerMode;
import com.zalnoza.custom.recyclerview.manager.RecyclerViewManager;
import com.zalnoza.manager.recyclerview.PreCachingLayoutManager;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.story.adapter.HistoryAdapter;
import com.zalnoza.usertools.community.FamesApi;

/**
 * the histroy activity
 */
public class SubmittedhistoryActivity extends TitleBaseActivity {
	private String historyId;

	RefreshRecyclerView recyclerView;

	HistoryAdapter adapter;
	private LinearLayout networkPromptView;
	private LinearLayout loadingView;
	private LinearLayout networkShowView;
	private LinearLayout noDataView;
	/**
	 * Number of the page last requested, starting at 1. loadSubmitters receives it as a string, so
	 * page 2 is sent as "2".
	 */
	int page = 1;

	/**
	 * click event for history item
	 */
	private ActionHandler historyItemListener = new HistoryItemClickListener(this);

	/**
	 * Information click handler
	 */
	View.OnClickListener aboutClickListener = new OpenAboutClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.prepareActionBar();
		this.initParams();
		initRecycleView();
		// Must be set before the first getHistoryList call, which sends it with every request.
		historyId = getIntent().getStringExtra("id");// get history id
		getHistoryList(page,false);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.base_recyclerview;
	}

	/**
	 * recycler view initializer
	 */
	private void initRecycleView() {
		LinearLayoutManager layoutManager = new PreCachingLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		this.adapter = 	new HistoryAdapter(this);
		// The load-more listener set here requests every page after the first.
		RecyclerViewManager.with(this.adapter, layoutManager)
				.setMode(RecyclerMode.BOTTOM)
				.setShowBottomLoading(true)
				.setOnLoadMoreListener(new HistoryLoadMoreListener(this))
				.into(this.recyclerView,this);
		this.adapter.setListener(this.historyItemListener);
	}

	/**
	 * load one page of the submit history
	 * @param page the page to load
	 * @param isRefresh whether the list is refreshed
	 */
	final void getHistoryList(int page, boolean isRefresh){
		// Each call builds a new callback carrying isRefresh, which the adapter receives along
		// with the loaded entries.
		FamesApi.getInstance().loadSubmitters(this, this.historyId, page+"", new HistoryListCallback(this, isRefresh));
	}

	private void initParams(){
		networkPromptView = (LinearLayout)this.findViewById(R.id.default_network_prompt_view);
		recyclerView = (RefreshRecyclerView)this.findViewById(R.id.sub_histroy_recyclerview);
		noDataView = (LinearLayout)this.findViewById(R.id.default_nodata_default);
		loadingView  = (LinearLayout)this.findViewById(R.id.default_appLoading);
		networkShowView = (LinearLayout)this.findViewById(R.id.default_network_show);
		// Starts with only the loading view visible until the first page answers.
		viewGone(false,false,true,false);
	}

	/**
	 * reset the view
	 * @param showList show list view
	 * @param showNoDate show no data view
	 * @param showLoading show loading anim
	 * @param showNetwork show network no work view
	 */
	final void viewGone(boolean showList,boolean showNoDate,boolean showLoading,boolean showNetwork){
		// Each flag sets one view on its own, and the flags need not be exclusive; for example,
		// (false, true, false, false) leaves only the no-data view shown.
		if(showList){
			this.recyclerView.setVisibility(View.VISIBLE);
		}else{
			this.recyclerView.setVisibility(View.GONE);
		}
		if(showNoDate){
			this.noDataView.setVisibility(View.VISIBLE);
		}else{
			this.noDataView.setVisibility(View.GONE);
		}
		if(showLoading){
			this.loadingView.setVisibility(View.VISIBLE);
		}else{
			this.loadingView.setVisibility(View.GONE);
		}
		if(showNetwork){
			this.networkShowView.setVisibility(View.VISIBLE);
		}else{
			this.networkShowView.setVisibility(View.GONE);
		}
	}

	/**
	 * init actionbar
	 */
	private void prepareActionBar() {
		setActionTitle(R.string.submitted_history_title);
	}
}
