/*
 * Passes a story search response to SearchResultStoryFragment. It casts the untyped payload to
 * FamesStoryJsonTO before handing it to notifyDataChange, and passes failures to
 * onRequestFailedProcess.
 */
package com.zalnoza.module.search.fragment;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesStoryJsonTO;

class StorySearchCallback implements ResultCallback {
	final  SearchResultStoryFragment fragment;

	StorySearchCallback(SearchResultStoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void notifyData(Object data) {
		// A payload of any other type throws ClassCastException here.
		final FamesStoryJsonTO famesStoryJsonTO = (FamesStoryJsonTO) data;
		handleResult(famesStoryJsonTO);
	}

	public void handleResult(FamesStoryJsonTO famesStoryJsonTO) {
		fragment.notifyDataChange(famesStoryJsonTO);
	}

	@Override
	public void onRequestFailed(Exception exception) {
		fragment.onRequestFailedProcess(exception);
	}


}
