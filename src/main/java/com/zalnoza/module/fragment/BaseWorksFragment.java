/*
 * A base fragment for a paged, pull-to-refresh list of works of type T, wrapped in a page-state
 * layout that shows loading, empty and error states. onCreateView builds the list, shows the
 * loading state and starts the first fetch through retrieveData. retrieveData checks the loading
 * and hasMore flags before it hands a callback to the subclass's prepareData. Results come back
 * through notifyDataChange, which sends null to the failure path and runs anything else on the UI
 * thread. The fields page, loading, hasMore and refreshing are shared by these steps and by
 * subclasses, and doRefresh resets them for a new first page. A tag saved for the works type can
 * add a header row and replace the empty-state text.
 */
package com.zalnoza.module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.custom.recyclerview.manager.RecyclerMode;
import com.zalnoza.custom.recyclerview.manager.RecyclerViewManager;
import com.zalnoza.handler.PageStateHandler;
import com.zalnoza.helper.page.PageStateLayout;
import com.zalnoza.module.adapter.BaseRecyclerAdapter;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.base.TagDeleteListener;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.community.FamesApi;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.PrefsStore;
import com.zalnoza.util.ToastUtil;

public abstract class BaseWorksFragment<T> extends Fragment {
    protected BaseRecyclerAdapter<T> adapter;
    /**
     * One-based page index that subclasses pass to their fetch; doRefresh sets it back to 1.
     */
    protected int page = 1;
    /**
     * Set by retrieveData just before prepareData is called; while it is true, retrieveData
     * returns without doing anything.
     */
    protected boolean loading;
    /**
     * When false, retrieveData shows a no-more-data toast instead of fetching; doRefresh sets it
     * back to true.
     */
    protected boolean hasMore = true;
    protected RefreshRecyclerView recyclerView;
    protected PageStateLayout pageStateLayout;
    protected PageStateHandler pageHandler;
    /**
     * Set by refresh and doRefresh; refresh ignores further calls while it is true.
     */
    protected boolean refreshing = false;
    /**
     * Filled from preferences in showRecycler; when it is empty, no tag header is added.
     */
    protected String tag = "";
    protected String noDataPrompt = "";

    protected TagDeleteListener tagDeleteListener;

    /**
     * set no data prompt
     *
     * @param noDataPrompt
     */
    public void setNoDataPrompt(String noDataPrompt) {
        // Takes effect only if called before onCreateView, which copies the value into
        // PageStateLayout.PageConfig; a shown tag in showRecycler replaces it.
        this.noDataPrompt = noDataPrompt;
    }

    /**
     * Optional; retrieveData calls setHidden on it when there is no more data.
     */
    public MainActivity mainActivity;

    protected RecyclerView.LayoutManager layoutManager;

    /**
     * retryClickListener is wired as the empty-state click handler and errorClickListener as the
     * error-state one, in onCreateView.
     */
    private View.OnClickListener retryClickListener = new RefreshClickListener(this);
    private View.OnClickListener errorClickListener = new RetryClickListener(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.base_content, null);
        FrameLayout content = (FrameLayout) root.findViewById(R.id.fl_base_content);
        View child = inflater.inflate(
                R.layout.fragment_works_content, null, false);
        recyclerView = (RefreshRecyclerView) child
                .findViewById(R.id.fragment_works_recyclerview_content);
        // The adapter and layout manager must exist before showRecycler, because it passes both to
        // RecyclerViewManager and may also set noDataPrompt.
        adapter = getAdapter();
        adapter.setActionHandler(loginRequestHandler);
        layoutManager = getLayoutManager();
        showRecycler();
        setRefreshRecyclerView(recyclerView);
        // Falls back to the default text only when neither the setter nor a shown tag supplied
        // one.
        if (TextUtils.isEmpty(noDataPrompt)) {
            noDataPrompt = getString(R.string.no_content);
        }
        // The empty text goes into the static PageConfig before the PageStateLayout is built.
        PageStateLayout.PageConfig.setEmptyText(noDataPrompt);
        pageStateLayout = new PageStateLayout(getActivity());
        if (isSetTopMargin()) {
            pageStateLayout.setTopMargin(20);
        }
        pageStateLayout.setEmptyClickListener(retryClickListener).setErrorClickListener(errorClickListener).setContentView(content, child);
        pageHandler = new PageStateHandler(pageStateLayout);

        // Loading shows first; when offline, a message with what = 2 goes to pageHandler and no
        // fetch starts.
        pageStateLayout.showLoading();
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            Message message = new Message();
            message.what = 2;
            pageHandler.sendMessage(message);
        } else {
            retrieveData();
        }
        return root;
    }

    /**
     * set tag item delete listener
     * @param tagDeleteListener
     */
    public void setTagDeleteListener(TagDeleteListener tagDeleteListener) {
        this.tagDeleteListener = tagDeleteListener;
    }

    /**
     * When offline it only shows a toast; during a load or refresh it does nothing. Otherwise it
     * scrolls to the top, shows the spinner and posts ReloadTask to run 1000 ms later.
     */
    public void refresh() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), getString(R.string.network_unavailabe));
        } else if (!loading && !refreshing) {
            refreshing = true;
            layoutManager.scrollToPosition(0);
            recyclerView.setRefreshing(true);
            recyclerView.postDelayed(new ReloadTask(this), 1000);
        }
    }

    /**
     * If a page load is running and no refresh is, only the spinner stops, so the running load is
     * left alone. If loading and refreshing are both true, the last branch runs, but retrieveData
     * then returns at its loading check.
     */
    final void doRefresh() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            recyclerView.setRefreshing(false);
            ToastUtil.showToast(getActivity(), getString(R.string.network_unavailabe));
        } else if (loading && !refreshing) {
            recyclerView.setRefreshing(false);
        } else {
            page = 1;
            refreshing = true;
            hasMore = true;
            retrieveData();
        }
    }

    /**
     * 设置mainActivity用于隐藏tab
     *
     * @param mainActivity
     */
    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    protected void showRecycler() {
        recyclerView.setColorSchemeResources(R.color.blue_400);
        recyclerView.setOnRefreshListener(new RefreshListener(this));

        // The tag comes from a preference key per works type: "story" reads works_story_tag,
        // "illus" reads works_illus_tag, and any other type gets an empty tag.
        if ("story".equals(getWorksType()))
            tag = (String) PrefsStore.get(getActivity(), "works_story_tag", "");
        else if ("illus".equals(getWorksType()))
            tag = (String) PrefsStore.get(getActivity(), "works_illus_tag", "");
        else
            tag = "";
        // For example, type "illus" with a saved tag "cat" sets the empty text to no_result_for
        // formatted with "cat" and adds a header row showing "cat".
        if (!TextUtils.isEmpty(tag) && isShowTag()) {
            if ("story".equals(getWorksType())) {
                noDataPrompt = getString(R.string.no_result_in, tag);
                PageStateLayout.PageConfig.setEmptyText(noDataPrompt);
            } else if ("illus".equals(getWorksType())) {
                noDataPrompt = getString(R.string.no_result_for, tag);
                PageStateLayout.PageConfig.setEmptyText(noDataPrompt);
            }

            View headerView = View.inflate(getActivity(), R.layout.works_tag_item, null);
            TextView tagTxt = (TextView) headerView.findViewById(R.id.works_tag_item_txt);
            tagTxt.setText(tag);
            ImageView clearTag = (ImageView) headerView.findViewById(R.id.works_tag_item_delete);
            tagTxt.setOnClickListener(new ClearTagClickListener(this));

            clearTag.setOnClickListener(new ClearTagButtonListener(this));
            RecyclerViewManager.with(adapter, layoutManager)
                    .setMode(RecyclerMode.BOTH)
                    .addHeaderView(headerView)
                    .setOnBothRefreshListener(new LoadMoreListener(this))
                    .setOnItemClickListener(new ItemClickForwarder(this)).into(recyclerView, getActivity());

        } else {
            // With no tag, or when isShowTag is false, the list gets the same BOTH mode without a
            // header, using separate listener classes.
            RecyclerViewManager.with(adapter, layoutManager)
                    .setMode(RecyclerMode.BOTH)
                    .setOnBothRefreshListener(new LoadMoreListenerAlt(this)).
                            setOnItemClickListener(new ItemClickListener(this)).into(recyclerView, getActivity());

        }
    }

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract BaseRecyclerAdapter<T> getAdapter();

    protected abstract void setRefreshRecyclerView(RefreshRecyclerView recyclerView);

    /**
     * Do not call this function directly, use retrieveData() instead.
     *
     * @param
     */
    protected abstract void prepareData(ResultCallback<T> callback);

    /**
     * Call this function instead of preparaData directly.
     *
     * @param
     */
    protected void retrieveData() {
        // loading is set before prepareData, so a second call made during the fetch returns at the
        // first check.
        if (!loading) {
            if (!hasMore) {
                ToastUtil.showShortToast(getActivity(), R.string.no_more_data);
                recyclerView.onRefreshCompleted();
                if (mainActivity != null) {
                    mainActivity.setHidden();
                }
            } else {
                loading = true;
                prepareData(getCallback());
            }
        }
    }

    /**
     * Default callback; subclasses may override it, as IllustrationFragment does.
     */
    protected ResultCallback getCallback() {
        return new BaseDataCallback(this);
    }

    /**
     * The implementations here return the number of items applied, or -1 when the result holds
     * none.
     */
    protected abstract int processData(T t);

    protected abstract String retrieveUrl();

    public abstract String getWorksType();

    protected abstract Boolean isShowTag();

    public abstract void onViewItemClick(RecyclerView.ViewHolder holder, int position);

    /**
     * As a field initializer this runs at construction, so it is already set when onCreateView
     * passes it to the adapter.
     */
    protected ActionHandler loginRequestHandler = new LoginRequestHandler(this);

    /**
     * Posts LoadCompleteTask to the UI thread and does not use e. If getActivity() returns null,
     * the exception is caught and nothing is posted.
     */
    public void onRequestFailedProcess(final Exception e) {
        try {
            getActivity().runOnUiThread(new LoadCompleteTask(this));
        } catch (Exception ex) {
        }
    }

    /**
     * A null result takes the failure path; a non-null one is processed on the UI thread. Once the
     * fragment is detached, getActivity() is null and the result is dropped.
     */
    public void notifyDataChange(final T result) {
        if (result == null) {
            onRequestFailedProcess(null);
        } else if (getActivity() != null) {
            getActivity().runOnUiThread(new ProcessDataTask(this, result));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2001 reloads the liked works through FamesApi with an
        // AdapterRefreshCallback; other codes are ignored.
        switch (requestCode) {
            case 2001:
                FamesApi.getInstance().loadLikedWorks(getActivity(), new AdapterRefreshCallback(this));
                break;
        }

    }

    /**
     * 判断是否设置距离顶部的高度
     *
     * @return
     */
    protected Boolean isSetTopMargin() {
        // Subclasses return true to give the page-state layout a top margin of 20.
        return false;
    }

    public void notifyDataSetChanged() {
        // A subclass supplies a preference key. When the flag under that key is true, the adapter
        // redraws and the flag is cleared, so one set flag causes one redraw; the default null key
        // disables this.
        String key = getNotifyKey();
        if (key != null && (boolean) PrefsStore.get(getActivity(), key, false)) {
            adapter.notifyDataSetChanged();
            PrefsStore.put(getActivity(), key, false);
        }
    }

    protected String getNotifyKey() {
        return null;
    }
}
