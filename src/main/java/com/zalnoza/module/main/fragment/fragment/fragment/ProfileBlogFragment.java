/*
 * Shows a paged list of community posts for the email given to newInstance, inside a page-state
 * layout that has loading, empty, error and content views. onCreateView builds the adapter and
 * list, wires the page-state layout and its handler, then calls retrieveData, which asks
 * UserHomeService for the current page. BlogDataCallback, BlogLoadMoreListener and the click
 * listeners read and change the package-private page, adapter, recyclerView and messageHandler
 * fields directly. Results from the detail screen come back through onActivityResult, which merges
 * new counts into the opened item, removes it, or reloads from page 1.
 */
package com.zalnoza.module.main.fragment.fragment.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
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
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.community.adapter.CommunityAdapter;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.community.UserHomeService;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.ErrorMessages;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class ProfileBlogFragment extends Fragment {
    private LinearLayoutManager layoutManager;
    RefreshRecyclerView recyclerView;
    CommunityAdapter adapter;
    private String email;
    String language;
    Context context;

    protected PageStateHandler messageHandler;
    protected PageStateLayout pageStateLayout;

    /**
     * Puts the email in the arguments bundle, which onCreate reads back, including when the system
     * recreates the fragment.
     */
    public static ProfileBlogFragment newInstance(String email) {
        ProfileBlogFragment fragment = new ProfileBlogFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Page counter for the next request, starting at 1. BlogLoadMoreListener raises it,
     * BlogDataCallback lowers it when a page fails or is empty, and onActivityResult resets it to
     * 1 before a reload.
     */
    int page = 1;

    /**
     * --------------------------------------------overrides---------------------------------------------
     */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // email stays null when no arguments were set, and retrieveData then passes that null
            // to the service.
            email = getArguments().getString("email");


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The outer base layout is the view returned; the works-content view is placed into its
        // frame by setContentView below.
        View view = inflater.inflate(R.layout.base_content, null);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fl_base_content);
        View mainView = inflater.inflate(R.layout.fragment_works_content, null, false);
        // initParams must run first because initListView binds the adapter into the recyclerView
        // found here.
        initParams(mainView);
        initListView();

        PageStateLayout.PageConfig.setEmptyText(getString(R.string.no_content));
        pageStateLayout = new PageStateLayout(getActivity());
        pageStateLayout.setTopMargin(20);
        // refreshClickListener and networkRetryListener are field initialisers, so they already
        // exist when onCreateView runs.
        pageStateLayout
                .setEmptyClickListener(refreshClickListener)
                .setErrorClickListener(networkRetryListener)
                .setContentView(frameLayout, mainView);

        pageStateLayout.showLoading();

        // The handler must exist before retrieveData, since the offline branch and
        // BlogDataCallback both send messages through it.
        messageHandler = new PageStateHandler(pageStateLayout);

        retrieveData();

        return view;
    }

    /**
     * Re-applies the liked marks to every shown item when the preference flag under getNotifyKey
     * is true, then clears the flag so the work runs once per flag set. Here the key is null, so
     * it returns at once; a subclass must supply a key to turn it on.
     */
    public void notifyDataSetChanged() {
        String key = getNotifyKey();
        if (key == null) return;

        // The default false means a missing preference counts as no change.
        if ((Boolean) PrefsStore.get(getActivity(), key, false)) {
            if (adapter != null) {
                List<String> ids = CommunityManager.getInstance().getLikedTopicIds(getActivity());
                for (CommunityJsonTO tempEntity : adapter.getItems()) {
                    tempEntity.setParseok(0);
                    if (ids.contains(tempEntity.getTopicId())) {
                        tempEntity.setParseok(1);
                    }
                }
                // Redraws all rows, since any item's mark may have changed.
                adapter.notifyDataSetChanged();
            }
            // The flag is cleared even when adapter is null.
            PrefsStore.put(getActivity(), key, false);
        }
    }

    protected String getNotifyKey() {
        return null;
    }

    /**
     * ----------------------------------------------methods----------------------------------------------
     */

    private void initParams(View mainView) {
        recyclerView = (RefreshRecyclerView) mainView.findViewById(R.id.fragment_works_recyclerview_content);
        context = getActivity();
        language = ErrorMessages.getLanguage(getActivity());
    }

    private void initListView() {
        // Pages are loaded only when the shared EmojiManager holds none yet.
        if (EmojiManager.getInstance().getPages().size() == 0) {
            EmojiManager.getInstance().loadPages(getActivity());
        }

        // When the view is rebuilt, the existing adapter, its items and its filter are reused,
        // while a new layout manager is made each time.
        if (adapter == null) {
            adapter = new CommunityAdapter(getActivity());
            ArrayList<CommunityJsonTO> items = new ArrayList<>();
            adapter.setListType(0);
            adapter.setActionHandler(adapterListener);

            ParamTO params = UserAccountService.getInstance().getCurrentParams(getActivity());
            if (params != null){
                // The filter is the current account's email; with no current account it is left
                // unset.
                adapter.setFilter(params.getEmail());
            }
            adapter.setItems(items);
        }
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        RecyclerViewManager.with(adapter, layoutManager)
                .setMode(RecyclerMode.BOTTOM)
                .setShowBottomLoading(true)
                .setOnLoadMoreListener(new BlogLoadMoreListener(this))
                .setOnItemClickListener(new BlogItemClickListener(this))
                .into(recyclerView, getActivity());

    }

    /**
     * Offline, it skips the service: with items shown it just ends the refresh indicator,
     * otherwise it sends code 2. Online, it requests the current page for email, and the answer
     * arrives in dataCallback.
     */
    public void retrieveData() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            if (adapter.getItems().size() > 0) {
                recyclerView.onRefreshCompleted();
            } else {
                Message msgWhat = new Message();
                msgWhat.what = 2;
                messageHandler.sendMessage(msgWhat);
            }
            return;
        }

        // page is read at call time, so callers set it first, as onActivityResult does with page =
        // 1.
        UserHomeService.getInstance().getCommunityList(getActivity(), email, page, dataCallback);
    }

    /**
     * These field initialisers run during construction, before onCreateView uses them; each
     * listener holds this fragment.
     */
    private View.OnClickListener refreshClickListener = new RefreshClickListener(this);
    private View.OnClickListener networkRetryListener = new NetworkRetryClickListener(this);

    private ResultCallback<CommunityJsonTO> dataCallback = new BlogDataCallback(this);

    /**
     * Handed to the adapter in initListView to receive the adapter's actions.
     */
    private ActionHandler adapterListener = new AdapterActionListener(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An exception anywhere below ends the handling at that point; it is caught and not
        // reported.
        try {
            ParamTO userParam = UserAccountService.getInstance().getCurrentParams(getActivity());

            switch (requestCode) {
                // With a current user, the list reloads from page 1 using that user's email as
                // filter, and the liked topics are fetched again; without one, nothing happens.
                case 203:
                    if (userParam != null) {
                        page = 1;
                        adapter.setFilter(userParam.getEmail());
                        retrieveData();

                        CommunityManager.getInstance().loadLikes(getActivity(), new LikesCallback(this));
                    }
                    break;
                // Request 1 comes from BlogItemClickListener. Any result code other than
                // Activity.RESULT_OK is taken as the tapped item's position.
                case 1:
                    if (resultCode != Activity.RESULT_OK) {
                        // the detail screen reports the item position as its result code
                        int position = resultCode;
                        int changeflg = 0;
                        // position indexes the adapter's current items, so it must still point at
                        // the item that was opened.
                        CommunityJsonTO community = adapter.getItems().get(position);

                        // Keys missing from the extras read as 0 or false.
                        int likeCount = data.getExtras().getInt("likeCount");
                        int replayCount = data.getExtras().getInt("replyCount");
                        int isBlockPost = data.getExtras().getInt("isBlockPost");
                        int isBlockUser = data.getExtras().getInt("isBlockUser");
                        boolean isFollow = data.getExtras().getBoolean("isFollow");
                        // Follow state becomes 0 or 1 so it can be compared with the item's
                        // status, which is held as a string.
                        int isFollowCount = isFollow ? 1 : 0;

                        // status must parse as an int; a non-numeric value throws, and the catch
                        // below ends the handling before any update.
                        int status = Integer.parseInt(community.getStatus());

                        // Counts only move up. For example, with an item likeCount of 4, a
                        // returned 5 sets 5 and parseok 1, while a returned 3 leaves 4. changeflg
                        // counts the changed fields so the list redraws only when at least one
                        // changed.
                        if (likeCount > community.getLikeCount()) {
                            community.setLikeCount(likeCount);
                            community.setParseok(1);
                            changeflg++;
                        }

                        if (replayCount > community.getReplayCount()) {
                            community.setReplayCount(replayCount);
                            changeflg++;
                        }

                        // Status is overwritten whenever it differs, e.g. status 1 with isFollow
                        // false becomes "0".
                        if (isFollowCount != status) {
                            community.setStatus("" + isFollowCount);
                            changeflg++;
                        }
                        if (userParam != null) {
                            adapter.setFilter(userParam.getEmail());
                        }
                        if (changeflg > 0) {
                            adapter.notifyDataSetChanged();
                        }
                        // Blocking the user, alone or together with the post, reloads from page 1;
                        // blocking only the post removes just that row by position.
                        if (isBlockUser == 1 && isBlockPost == 1) {
                            page = 1;
                            retrieveData();
                        } else if (isBlockPost == 1) {
                            adapter.removeItem(position);
                        } else if (isBlockUser == 1) {
                            page = 1;
                            retrieveData();
                        }
                        if (userParam != null) {
                            // Comment likes for the opened topic are fetched only when a user is
                            // signed in; CommentLikesCallback receives them.
                            CommunityManager.getInstance().loadCommentLikes(getActivity(), community.getTopicId(), new CommentLikesCallback(this));
                        }
                    }
                    break;
            }
        } catch (Exception ignore) {
        }
    }
}
