/*
 * Passes a strip search response to SearchResultStripFragment. It casts the untyped payload to
 * FamesWorkJsonTO for notifyDataChange and passes failures to onRequestFailedProcess.
 */
package com.zalnoza.module.search.fragment;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

class StripSearchCallback implements ResultCallback {
	final  SearchResultStripFragment fragment;

	StripSearchCallback (SearchResultStripFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void notifyData(Object data) {
		// A payload of any other type throws ClassCastException here.
		final FamesWorkJsonTO famesWorkJsonTO = (FamesWorkJsonTO) data;
		handleResult(famesWorkJsonTO);
	}

	public void handleResult(FamesWorkJsonTO famesWorkJsonTO) {
	fragment.notifyDataChange(famesWorkJsonTO);
	}

	@Override
	public void onRequestFailed(Exception exception) {
		fragment.onRequestFailedProcess(exception);
	}


}
