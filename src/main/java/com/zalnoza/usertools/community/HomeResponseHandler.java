/*
 * Adapts the HTTP library's model handler for HomeJsonTO responses to a ResultCallback: the parsed
 * model goes to notifyData, an HTTP failure to onRequestFailed.
 */
package com.zalnoza.usertools.community;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.HomeJsonTO;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

class HomeResponseHandler extends HttpModelHandler<HomeJsonTO> {
	
	final HomeManager owner;
	
	final ResultCallback callback;
	
	HomeResponseHandler(HomeManager owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
    @Override
    protected void onSuccess(HomeJsonTO data, Response res) {
    	deliverSuccess(data, res);
    }
    
    protected void deliverSuccess(HomeJsonTO homeTO, Response res) {
    	try {
    		// Any exception from the callback, including the one a null callback causes, is
    		// swallowed.
    		callback.notifyData(homeTO);
    	} catch (Exception e) {}
    }
    
	@Override
    protected void onFailure(HttpException e, Response res) {
		try {
			callback.onRequestFailed(e);
		} catch (Exception ex) {}
    }
}
