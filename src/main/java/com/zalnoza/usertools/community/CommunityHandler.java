/*
 * Asynchronous handler for the community data request. On success the owner first writes the
 * result to its cache under the "famescommunity" and "famescommunityLikeFile" names, and then the
 * listener's notifyData receives it. On failure the exception goes to onRequestFailed. The
 * listener may be null, and exceptions it throws are swallowed.
 */
package com.zalnoza.usertools.community;

import android.content.Context;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

class CommunityHandler extends HttpModelHandler<CommunityJsonTO> {
	final CommunityManager owner;
	final Context context;
	final ResultCallback listener;

	CommunityHandler(CommunityManager owner, Context context, ResultCallback listener) {
		this.owner = owner;
		this.context = context;
		this.listener = listener;
	}

	@Override
    protected void onSuccess(CommunityJsonTO result, Response response) {
        onCommunityLoaded(result, response);
    }

	protected void onCommunityLoaded(CommunityJsonTO result, Response response) {
		// There is no null check here, so a null result reaches both writeCachedCommunity and the
		// listener.
		owner.writeCachedCommunity(context, "famescommunity", "famescommunityLikeFile", result);
		try {
			if (listener != null) {
				listener.notifyData(result);
			}
		} catch (Exception e) {
		}
	}

	@Override
    protected void onFailure(HttpException e, Response response) {
        try {
			if (listener != null) {
				listener.onRequestFailed(e);
			}
		} catch (Exception e1) {
		}
    }
}
