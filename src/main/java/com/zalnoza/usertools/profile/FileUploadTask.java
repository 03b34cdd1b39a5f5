/*
 * Uploads one file as a multipart/form-data POST on whatever thread runs it. It reports byte
 * progress to the UI thread and the outcome to a ResultCallback. run calls upload, which streams
 * the file in 1 KB chunks, posts an UploadProgressRunnable per chunk through the activity, and
 * returns the response body, "0" on failure, or "stop" after cancel. run turns "0" into
 * onRequestFailed, drops "stop" silently, and passes anything else to notifyData. Whatever the
 * outcome, upload then removes the task by dataId from CommunityManager or WorkUploader according
 * to mode.
 */
package com.zalnoza.usertools.profile;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.usertools.community.WorkUploader;
import com.zalnoza.util.HttpUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class FileUploadTask<T> implements Runnable{

    private ResultCallback<T> listener;
    
    /**
     * volatile so that a cancel from another thread is seen by the upload loop. The flag is
     * checked before each chunk is written, so cancelling stops at a chunk boundary.
     */
    private volatile boolean cancelled = false;
    private String url;
    
    private File file;
    
    Activity activity;
    
    /**
     * Expected size in bytes, used as the denominator for the percent. It and the two views are
     * package-private so UploadProgressRunnable can read them.
     */
    double total;
    
    TextView progressText;
    ImageView progressImage;
    private Integer dataId;
    
    /**
     * 0 removes the finished task from CommunityManager, 1 from WorkUploader, and any other value
     * from neither.
     */
    private int mode;

    public FileUploadTask(Activity activity, String url, File file, ResultCallback<T> listener, double total, TextView progressText, ImageView progressImage, Integer dataId, int uploadMode) {
        this.activity = activity;
        
        this.url = url;
        this.file = file;
        this.listener = listener;
        this.total = total;
        this.progressText = progressText;
        this.progressImage = progressImage;
        this.dataId = dataId;
        this.mode = uploadMode;
    }
    
    /**
     * When activity is null, no progress is shown but the upload continues.
     */
    private void publishProgress(int byteCount) {
        if (activity != null) {
            activity.runOnUiThread(
                    new UploadProgressRunnable(this, byteCount));
        }
    }
    /**
     * Only sets the flag; it takes effect at the next chunk in upload.
     */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        try {
            //  file upload
            String result = upload(file, url);
            
            // upload returns "0" on every failure; throwing turns it into the catch below, which
            // reports it. A server body of exactly "0" is treated the same way.
            if ("0".equals(result)) {
                throw new Exception();
            }

            if(!"stop".equals(result)) {
                if (listener != null) {
                    // The String response is passed unchecked as T, so callers should use String
                    // for T.
                    listener.notifyData((T)result);
                }
            }
        } catch(Exception e) {
            
            if (listener != null) {
                listener.onRequestFailed(e);
            }
            
        }
    }
    
    /**
     * Builds the multipart body by hand: a header part, the raw file bytes, a line break, then the
     * closing boundary. It returns the response body on HTTP 200. It returns "0" for a null file,
     * any other status, or any exception, and "stop" on cancel.
     */
    public String upload(File img, String url) {
        // A random UUID boundary is unlikely to appear inside the file bytes.
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";

        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        InputStream is = null;
        InputStream inputStream = null;
        String message = null;
        
        try {
            URL urlObj = new URL(url);
            conn = (HttpURLConnection) urlObj.openConnection();
            conn.setReadTimeout(60000);
            conn.setConnectTimeout(60000);

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";"
                    + "boundary=" + BOUNDARY);

            if (img != null) {
                StringBuffer sb1 = new StringBuffer();
                sb1.append(PREFIX);
                sb1.append(BOUNDARY);
                sb1.append(LINE_END);
                sb1.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + img.getName() + "\"" + LINE_END);
                sb1.append("Content-Type: application/octet-stream; charset=utf-8" + LINE_END);
                sb1.append(LINE_END);
                byte[] head_data = sb1.toString().getBytes();
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                // Fixed-length streaming needs the exact byte count before writing, and it avoids
                // buffering the whole file. end_data is 2+36+2+2 = 42 bytes. For example, a
                // 97-byte header, a 1000-byte file, a 2-byte CRLF and those 42 bytes give 1141; a
                // wrong count makes the request fail.
                conn.setFixedLengthStreamingMode((int) (head_data.length + img.length() + LINE_END.getBytes().length + end_data.length));
                OutputStream outputStream = conn.getOutputStream();
                dos = new DataOutputStream(outputStream);
                dos.write(head_data);
                is = new FileInputStream(img);
                byte[] bytes = new byte[1024];
                int len = 0;
                int index = 0;
                // Each read returns up to 1024 bytes, and index holds the total written so far. A
                // 2500-byte file therefore reports 1024, 2048, then 2500.
                while ((len = is.read(bytes)) != -1) {
                    // Returns without finishing the body; the finally block still closes the
                    // streams and removes the task.
                    if (cancelled)
                        return "stop";
                    dos.write(bytes, 0, len);
                    index += len;
                    publishProgress(index);
                }
                dos.write(LINE_END.getBytes());

                dos.write(end_data);
                dos.flush();
                
                // Reading the response code completes the request and waits for the server's
                // reply.
                int res = conn.getResponseCode();

                if (res == 200) {
                    inputStream = conn.getInputStream();
                    message = HttpUtil.readStream(inputStream);
                } else {
                    return "0";
                }
            } else {
                return "0";
            }
        } catch (Exception e) {
            return "0";
        } finally {
            // Close errors are ignored so that every later cleanup step, including the task
            // removal, still runs.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                }
                is = null;
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e1) {
                }
                dos = null;
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                }
                inputStream = null;
            }
            if (null != conn)
                conn.disconnect();
            // Runs on every exit path, so the owning registry drops the task whether the upload
            // succeeded, failed or was cancelled.
            if (mode == 0)
            {
                CommunityManager.getInstance().removeUploadTask(dataId);
            }
            else if(mode == 1) {
                WorkUploader.getInstance().removeTask(dataId);
            }
        }
        return message;
    }
}
