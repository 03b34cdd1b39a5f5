/*
 * Builds a JSON report from the session email and token plus the given fields and posts it on the
 * calling thread. It returns whether the server's answer is exactly "1".
 */
package com.zalnoza.usertools.community;

import android.content.Context;
import android.os.StrictMode;

import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.util.AppLog;
import com.zalnoza.util.HttpUtil;
import com.zalnoza.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a topic (CU) or a work (WO) to the server, synchronously.
 */
public class ReportManager {

    private static ReportManager instance;

    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /**
     * @param reason sexual, grotesque, infringement or violations
     * @return true when the server accepted the report
     */
    public boolean reportContent(Context ctx, String author, String contentId, String type, String reason, String description) {
        ParamTO paramTO = UserAccountService.getInstance().getCurrentParams(ctx);
        // Returns false without any request when offline or logged out, the same value a refused
        // report gives.
        if (!NetworkUtil.isNetworkAvailable(ctx) || paramTO == null) {
            return false;
        }
        JSONObject obj = new JSONObject();
        try {
            // Each key is distinct, so accumulate stores one plain value per key, and a null
            // argument leaves its key out of the JSON.
            obj.accumulate("email", paramTO.getEmail());
            obj.accumulate("token", paramTO.getToken());
            obj.accumulate("author", author);
            obj.accumulate("contentId", contentId);
            obj.accumulate("type", type);
            obj.accumulate("reason", reason);
            obj.accumulate("description", description);
        } catch (JSONException e) {
            AppLog.error(e.getMessage(), e);
        }
        // Permits all operations for the current thread so the synchronous post is not rejected
        // when called from the main thread; the relaxed policy stays in force for that thread
        // after this method returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String result = HttpUtil.postJson("http://u.service.example/usermanagerapi/usermanager/report/addReport", obj.toString());
        // Compared without trimming, so only an exact "1" counts as accepted; a null result (no
        // response) gives false.
        return "1".equals(result);
    }
}
