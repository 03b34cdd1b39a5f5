/*
 * Each of the three publishing methods passes its own endpoint to postWork. postWork checks
 * network and session, stamps the session email and token onto the work, and posts toJson's output
 * through JsonRequestTask, which hands the parsed reply to the callback. The cancel and remove
 * methods hold no state of their own and only forward to CommunityManager.
 */
package com.zalnoza.usertools.community;

import android.content.Context;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.util.AppLog;
import com.zalnoza.util.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Publishes and edits illustrations and strips. The pictures themselves are uploaded through
 * CommunityManager.uploadImage, so cancelling goes to its upload tasks.
 */
public class WorkUploader {

    private static WorkUploader instance;

    public static WorkUploader getInstance() {
        if (instance == null) {
            instance = new WorkUploader();
        }
        return instance;
    }

    public void addIllu(Context ctx, FamesWorkJsonTO work, ResultCallback<FamesWorkJsonTO> cb) {
        postWork(ctx, work, cb, "http://u.comics.example/usermanagerapi/usermanager/illu/addIllu");
    }

    public void addStrips(Context ctx, FamesWorkJsonTO work, ResultCallback<FamesWorkJsonTO> cb) {
        postWork(ctx, work, cb, "http://u.comics.example/usermanagerapi/usermanager/illu/addStrips");
    }

    public void updateWork(Context ctx, FamesWorkJsonTO work, ResultCallback<FamesWorkJsonTO> cb) {
        postWork(ctx, work, cb, "http://u.comics.example/usermanagerapi/usermanager/illu/updateWork");
    }

    /**
     * taskId identifies an upload held by CommunityManager; this class tracks no tasks itself.
     */
    public void cancelTask(int taskId) {
        CommunityManager.getInstance().cancelUploadTask(taskId);
    }

    public void cancelAll() {
        CommunityManager.getInstance().cancelAllUploads();
    }

    /**
     * Passes the boxed Integer through unchanged to CommunityManager.
     */
    public void removeTask(Integer taskId) {
        CommunityManager.getInstance().removeUploadTask(taskId);
    }

    private void postWork(Context ctx, FamesWorkJsonTO work, ResultCallback<FamesWorkJsonTO> cb, String url) {
        ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(ctx);
        if (!NetworkUtil.isNetworkAvailable(ctx) || paramTO == null) {
            // Fails synchronously on the caller's thread and leaves the work unchanged, since the
            // stamping below is skipped.
            if (cb != null) cb.onRequestFailed(new Exception());
            return;
        }
        // Mutates the caller's object, so after this call its email and token hold the session
        // values.
        work.setEmail(paramTO.getEmail());
        work.setToken(paramTO.getToken());
        // Passing two arguments makes JsonRequestTask send a POST with this body; the JSON itself
        // is built here on the calling thread.
        new JsonRequestTask<FamesWorkJsonTO>(FamesWorkJsonTO.class, cb).execute(url, toJson(work));
    }

    private static String toJson(FamesWorkJsonTO work) {
        JSONObject obj = new JSONObject();
        try {
            // A null work field leaves its key out, because accumulate with a null value removes
            // the key.
            obj.accumulate("token", work.getToken());
            obj.accumulate("email", work.getEmail());
            obj.accumulate("workId", work.getWorkId());
            obj.accumulate("title", work.getTitle());
            obj.accumulate("content", work.getContent());
            putList(obj, "images", work.getImages());
            putList(obj, "tags", work.getTags());
        } catch (JSONException e) {
            AppLog.error(e.getMessage(), e);
        }
        return obj.toString();
    }

    private static void putList(JSONObject obj, String key, List<String> items) throws JSONException {
        // Null and empty lists are both skipped. For example, tags [] adds no key, while tags
        // ["a"] adds "tags":["a"].
        if (items != null && items.size() > 0) {
            // put, unlike accumulate, replaces any value already under the key.
            obj.put(key, new JSONArray(items));
        }
    }
}
