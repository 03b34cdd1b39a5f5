/*
 * Runnable that asks the favourite manager to build a request body from the parameter's email and
 * token, posts it to the favourites endpoint, parses the reply into a FavoriteJsonTO and delivers
 * it through the callback.
 */
package com.zalnoza.usertools.community;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FavoriteJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.util.HttpUtil;
import com.litesuits.http.exception.HttpClientException;

/**
 * 获取收藏网络请求任务
 * 
 */
class FavoritesFetchTask implements Runnable {
    /**
     * 收藏管理类
     */
    final FavoriteManager manager;

    /**
     * 请求参数
     */
    final ParamTO param;

    /**
     * 响应处理器
     */
    final ResultCallback callback;

    FavoritesFetchTask(FavoriteManager _manager, ParamTO _param, ResultCallback _callback) {
        manager = _manager;
        param = _param;
        callback = _callback;
    }

    @Override
    public void run() {
        String requestJson = manager.buildFavoriteJson(param.getEmail(), param.getToken(), null);
        // Errors from posting or parsing, and any exception thrown by notifyData itself, are
        // wrapped in HttpClientException and sent to onRequestFailed. The callback is used without
        // a null check, so callers must supply one.
        try {
            String json = HttpUtil.postJson("http://u.service.example/usermanagerapi/usermanager/appfa/getMangaFavorites", requestJson);
            final FavoriteJsonTO favoriteList = HttpUtil.parseJson(json, FavoriteJsonTO.class);
            callback.notifyData(favoriteList);
        } catch (Exception e) {
            callback.onRequestFailed(new HttpClientException(e));
        }
    }
}
