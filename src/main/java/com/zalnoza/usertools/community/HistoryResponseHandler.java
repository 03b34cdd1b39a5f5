/*
 * Delivers a chapter's submitter list, parsed by the HTTP library into a HistortyTO, to the
 * caller's callback; on failure it passes the request's HttpException instead. Both paths skip a
 * null callback, and any exception the callback throws is caught and dropped, so it does not
 * escape into the library's response handling.
 */
package com.zalnoza.usertools.community;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.HistortyTO;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

class HistoryResponseHandler extends HttpModelHandler<HistortyTO> {
    final FamesApi owner;
    final ResultCallback cb;

    HistoryResponseHandler(FamesApi owner, ResultCallback cb) {
        super();
        this.owner = owner;
        this.cb = cb;
    }

    @Override
    protected void onSuccess(HistortyTO data, Response res) {
        onHistoryLoaded(data, res);
    }

    protected void onHistoryLoaded(HistortyTO history, Response res) {
        try {
            if (cb != null)
                cb.notifyData(history);
        }catch(Exception e){

        }
    }

    @Override
    protected void onFailure(HttpException e, Response res) {
        try {
            if (cb != null)
                cb.onRequestFailed(e);
        }catch(Exception ex){

        }
    }
}
