/*
 * Adapts the asynchronous HTTP result of a video-info request to a ResultCallback. The executor
 * hands a CommunityVideoJsonTo to onSuccess, which forwards it through deliverVideoSuccess to
 * notifyData, while onFailure passes the HttpException to onRequestFailed. Any exception thrown by
 * the callback is swallowed, including the NullPointerException a null callback causes.
 */
package com.zalnoza.usertools.community;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityVideoJsonTo;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

class CommunityVideoHandler extends HttpModelHandler<CommunityVideoJsonTo>
{
    final CommunityManager manager;
    final ResultCallback callback;

    CommunityVideoHandler(CommunityManager manager, ResultCallback callback)
    {
        this.manager = manager;
        this.callback = callback;
    }

    protected void deliverVideoSuccess(CommunityVideoJsonTo dto, Response response)
    {
        try {
            callback.notifyData(dto);
        } catch (Exception e) { }
    }

    @Override
    protected void onSuccess(CommunityVideoJsonTo data, Response response)
    {
        deliverVideoSuccess(data, response);
    }

    @Override
    protected void onFailure(HttpException error, Response response)
    {
        try {
            callback.onRequestFailed(error);
        } catch (Exception e) { }
    }
}
