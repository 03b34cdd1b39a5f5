/*
 * Adapts the asynchronous HTTP result of a community JSON request to a ResultCallback. The
 * executor hands a CommunityJsonTO to onSuccess, which forwards it through deliverSuccess to
 * notifyData, while onFailure forwards the HttpException to onRequestFailed. Any exception thrown
 * by the callback is swallowed, including the NullPointerException a null callback causes.
 */
package com.zalnoza.usertools.community;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

class CommunityJsonHandler extends HttpModelHandler<CommunityJsonTO>
{
    final CommunityManager manager;
    final ResultCallback callback;

    CommunityJsonHandler(CommunityManager manager, ResultCallback callback)
    {
        this.manager = manager;
        this.callback = callback;
    }

    protected void deliverSuccess(CommunityJsonTO dto, Response response)
    {
        try {
            callback.notifyData(dto);
        } catch (Exception e) { }
    }

    @Override
    protected void onSuccess(CommunityJsonTO data, Response response)
    {
        deliverSuccess(data, response);
    }

    @Override
    protected void onFailure(HttpException error, Response response)
    {
        try {
            callback.onRequestFailed(error);
        } catch (Exception e) { }
    }
}
