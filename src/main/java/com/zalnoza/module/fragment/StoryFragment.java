/*
 * Shows a vertical, paged list of stories, fetched by adventure tag or by author email depending
 * on getEnterType. processData replaces the adapter data on page 1 and appends it on later pages,
 * returning the item count or -1. Tapping a story opens DetailActivity with that story's bookId.
 */
package com.zalnoza.module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.helper.recyclerview.decoration.DividerItemDecoration;
import com.zalnoza.manager.recyclerview.PreCachingLayoutManager;
import com.zalnoza.module.adapter.BaseRecyclerAdapter;
import com.zalnoza.module.adapter.WorksStoryAdapter;
import com.zalnoza.module.story.activity.DetailActivity;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.community.FamesApi;
import com.zalnoza.usertools.common.to.FamesStoryJsonTO;

import java.util.List;

public abstract class StoryFragment extends BaseWorksFragment<FamesStoryJsonTO> {

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager linearLayoutManager = new PreCachingLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    @Override
    protected BaseRecyclerAdapter<FamesStoryJsonTO> getAdapter() {
        return new WorksStoryAdapter(getActivity());
    }

    @Override
    protected void setRefreshRecyclerView(RefreshRecyclerView recyclerView) {
        recyclerView.addItemDecoration(new DividerItemDecoration(2));
    }

    /**
     * incoming type
     *
     * @return
     */
    protected abstract int getEnterType();

    /**
     * 根据email获取者作品
     *
     * @return
     */
    protected abstract String getEmail();

    @Override
    protected void prepareData(ResultCallback<FamesStoryJsonTO> callback) {
        // Any enter type other than 0 or 1 starts no fetch, so no result reaches the callback.
        if (getEnterType() == 0) {
            FamesApi.getInstance().loadStoriesByAdventure(getActivity(), retrieveUrl(),
                    page, tag, callback);
        } else if (getEnterType() == 1) {
            FamesApi.getInstance().loadStoriesByEmail(getActivity(), retrieveUrl(),
                    page, getEmail(), callback);
        }
    }

    @Override
    protected int processData(FamesStoryJsonTO t) {
        if (t != null && t.getChild() != null && t.getChild().size() > 0) {

            // For example, page 2 with 15 stories appends them and returns 15.
            if (page == 1)
                adapter.setData(t.getChild());
            else
                adapter.addData(t.getChild());
            return t.getChild().size();
        }
        return -1;
    }

    @Override
    public String getWorksType() {
        return "story";
    }

    @Override
    public void onViewItemClick(RecyclerView.ViewHolder holder, final int position) {
        List<FamesStoryJsonTO> storyList = adapter.getData();
        // Out-of-range positions, such as a header row or -1, are ignored.
        if (storyList != null && storyList.size() > 0 && position > -1
                && position < storyList.size()) {
            FamesStoryJsonTO story = storyList.get(position);
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            Bundle bundle = new Bundle();
            // Only the bookId is passed to the detail screen.
            bundle.putString("bookId", story.getBookId());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
