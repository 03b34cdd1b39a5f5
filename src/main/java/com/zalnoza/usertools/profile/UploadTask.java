/*
 * Uploads a head or background image off the main thread through UserAccountService, choosing the
 * call by the type given at construction. Back on the main thread, it shows a toast when the
 * result is "0" and passes the result to the FinishListener. args[0] and args[1] go straight to
 * the service call.
 */
package com.zalnoza.usertools.profile;

import android.content.Context;
import android.os.AsyncTask;

import com.zalnoza.R;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.ToastUtil;

public class UploadTask extends AsyncTask<String, Void, String> {
	
    private FinishListener listener;
    
    private Context context;
    
    /**
     * The -1 initializer is always replaced by the constructor's value.
     */
    private int type = -1;
    
    @Override
    protected String doInBackground(String... args) {
        return upload(args);
    }
    
    // 2001 uploads the head image, 2002 the background, anything else the head image
    protected String upload(String... args) {
        if (type == 2001)
        {
            return UserAccountService.getInstance().uploadHeadFile(args[0], args[1]);
        }
        else if (type == 2002)
        {
            return UserAccountService.getInstance().uploadBackgroundFile(args[0], args[1]);
        }
        else
        {
            return UserAccountService.getInstance().uploadHeadFile(args[0], args[1]);
        }
    }
    
    /**
     * The toast appears only for "0", but the listener receives every result, including "0".
     */
    protected void handleResult(String result) {
        super.onPostExecute(result);
        
        if (result.equals("0"))
        {
            ToastUtil.showToast(context, context.getString(R.string.upload_failed));
        }
        
        if (this.listener != null) {
            this.listener.onFinish(result);
        }
    }

    public UploadTask(Context context, FinishListener listener, int type) {
        this.listener = listener;
        this.context = context;
        this.type = type;
    }
    
    @Override
    protected void onPostExecute(String result) {
    	handleResult(result);
    }
    
    /**
     * Receives the raw upload result on the main thread, after any failure toast has been shown.
     */
    public interface FinishListener {
        
        public void onFinish(String result);
        
    }
}
