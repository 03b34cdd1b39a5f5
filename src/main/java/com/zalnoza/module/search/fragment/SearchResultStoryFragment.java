/*
 * Sets up the shared story list screen to show search results. It always requests one search
 * endpoint through searchStoriesByContent, using the text from setSearchContent and the inherited
 * page. Results come back through StorySearchCallback to notifyDataChange, and tags are hidden.
 */
package com.zalnoza.module.search.fragment;

import com.zalnoza.module.fragment.StoryFragment;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.community.FamesApi;
import com.zalnoza.usertools.common.to.FamesStoryJsonTO;

public class SearchResultStoryFragment extends StoryFragment {

	private String searchContent = "";
	@Override
	protected String retrieveUrl() {
		String url = "";
		url = "http://api.manga-host.example/mangaapi/portal/manga/searchStory/";
		return url;
	}

	@Override
	protected void prepareData(ResultCallback<FamesStoryJsonTO> callback) {
		// searchContent stays "" until setSearchContent is called, so a load before that call
		// sends "" as the query.
		FamesApi.getInstance().searchStoriesByContent(getActivity(), retrieveUrl(), page, searchContent, callback);
	}

	@Override
	protected int getEnterType() {
		return 0;
	}

	@Override
	protected String getEmail() {
		return null;
	}

	@Override
	protected ResultCallback getCallback() {
		return new StorySearchCallback(SearchResultStoryFragment.this);
	}

	@Override
	protected Boolean isShowTag() {
		return false;
	}

	public void setSearchContent(String content) {
		searchContent = content;
	}
}
