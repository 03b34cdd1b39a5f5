/*
 * Passes the outcome of a user-list request, parsed into FamesWorkJsonTO, on to a ResultCallback:
 * data to notifyData, an HttpException to onRequestFailed.
 */
package com.zalnoza.usertools.community;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

class UserListHandler extends HttpModelHandler<FamesWorkJsonTO> {
	
	final UserListApi owner;
	
	final ResultCallback callback;
	
	UserListHandler(UserListApi owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
    @Override
    protected void onSuccess(FamesWorkJsonTO data, Response res) {
    	deliverSuccess(data, res);
    }
    
    protected void deliverSuccess(FamesWorkJsonTO userList, Response res) {
    	try {
    		// Exceptions thrown by the callback, or caused by a null callback, are caught and
    		// dropped so they do not reach the HTTP library.
    		callback.notifyData(userList);
    	} catch (Exception e) {}
    }
    
	@Override
    protected void onFailure(HttpException e, Response res) {
		try {
			callback.onRequestFailed(e);
		} catch (Exception ex) {}
    }
}
