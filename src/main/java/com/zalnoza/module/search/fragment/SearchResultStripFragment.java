/*
 * Sets up the shared strip list screen to show search results, using the search text and an
 * optional type that the caller sets. retrieveUrl picks the search endpoint when searchType is -1
 * and the newest-strips endpoint for any other value. prepareData always calls
 * searchWorksByContent with the chosen URL, the inherited page and the text, and results come back
 * through StripSearchCallback.
 */
package com.zalnoza.module.search.fragment;

import com.zalnoza.module.fragment.StripFragment;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.community.FamesApi;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

public class SearchResultStripFragment extends StripFragment {

	private String searchContent = "";
	private int searchType = -1;

	@Override
	protected String retrieveUrl() {
		String url = "";
		// The test checks only for -1, so every other value, positive or negative, selects the
		// newest endpoint.
		if (searchType!=-1) {
			url = "http://api.manga-host.example/mangaapi/portal/manga/getStripsNewest/";
		} else {
			url = "http://api.manga-host.example/mangaapi/portal/manga/searchStrips/";
		}
		return url;
	}

	@Override
	protected void prepareData(ResultCallback<FamesWorkJsonTO> callback) {
		// Both URLs go through searchWorksByContent, so searchType changes only the URL, never the API
		// method.
		FamesApi.getInstance().searchWorksByContent(getActivity(), retrieveUrl(), page, searchContent, callback);
	}

	@Override
	protected ResultCallback getCallback() {
		return new StripSearchCallback(SearchResultStripFragment.this);
	}

	@Override
	protected Boolean isShowTag() {
		return false;
	}

	public void setSearchContent(String content) {
		searchContent = content;
	}

	public void setSearchType(int type) {
		searchType = type;
	}
}
