/*
 * Sets up the shared illustration list screen to show search results. Callers set the search text
 * and an optional type, and the inherited loading flow then asks this class for the URL, the
 * request and the callback. With searchType left at -1 the text goes to the search endpoint
 * through searchWorksByContent; any other value loads the newest-works endpoint through
 * loadWorksByTag with the same text. Responses come back through IllusSearchCallback to
 * notifyDataChange.
 */
package com.zalnoza.module.search.fragment;

import com.zalnoza.module.fragment.IllustrationFragment;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.community.FamesApi;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

public class SearchResultIllusFragment extends IllustrationFragment {

	private String searchContent = "";
	/**
	 * Only -1 means free-text search. prepareData reads this value each time it runs, so
	 * setSearchType must be called before a load for another type to take effect.
	 */
	private int searchType = -1;

	@Override
	protected String retrieveUrl() {
		String url = "";
		if (searchType!=-1) {
			url = "http://u.manga-host.example/usermanagerapi/usermanager/illu/getIlluNewest/";
		} else {
			url = "http://u.manga-host.example/usermanagerapi/usermanager/illu/searchIllu/";
		}
		return url;
	}

	@Override
	protected void prepareData(ResultCallback<FamesWorkJsonTO> callback) {
		// This branch must match retrieveUrl: -1 sends the search URL to searchWorksByContent, and other
		// types send the newest URL to loadWorksByTag.
		if (searchType==-1) {
			FamesApi.getInstance().searchWorksByContent(getActivity(), retrieveUrl(), page, searchContent, callback);
		} else {
			FamesApi.getInstance().loadWorksByTag(getActivity(), retrieveUrl(), page, searchContent, callback);
		}
	}

	@Override
	protected ResultCallback getCallback() {
		return new IllusSearchCallback(SearchResultIllusFragment.this);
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
