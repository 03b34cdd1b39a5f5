/*
 * Downloads an image over HTTP on its own thread and saves it under a given file name. run calls
 * save, which fetches the bytes with getImage, decodes them with ImageLoadHelper and passes the
 * Bitmap to BitmapUtil.saveBitmap. Nothing is reported back, and any failure means no file is
 * written.
 */
package com.zalnoza.widget.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.zalnoza.util.BitmapUtil;
import com.zalnoza.util.ImageLoadHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 保存书籍封面的线程
 */
public class BookCoverThread extends Thread {

    private Context context;
    private String url;
    private String fileName;

    public BookCoverThread(Context context, String url, String fileName) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        save(url, fileName);
    }

    private void save(String url, String fileName) {
        byte[] bytes = getImage(url);
        // Null from getImage (short or unknown length, non-200 status or any exception) skips
        // decoding and saving.
        if(bytes!=null){
            Bitmap bitmap=ImageLoadHelper.decodeBytes(bytes);
            BitmapUtil.saveBitmap(context, bitmap, fileName, 1);
        }
    }

    private byte[] getImage(String url) {
        InputStream is = null;
        byte[] bs = null;
        HttpURLConnection conn = null;
        try {
            URL urlO = new URL(url);
            conn = (HttpURLConnection) urlO.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("GET");
            // Content length is -1 when the server sends none, so such responses, like those under
            // 50 bytes, return before the body is read.
            int length = conn.getContentLength();
            if (length < 50) {
                return null;
            }
            is = conn.getInputStream();
            // For error statuses HttpURLConnection's getInputStream throws, and the catch turns
            // that into a null result.
            if (conn.getResponseCode() == 200) {
                bs = readStream(is, length);
            }
        } catch (Exception er) {
        } finally {
            // The stream and connection are released on every path, including the early return
            // above.
            try {
                if (is != null)
                    is.close();
            } catch (Exception er) {
            }
            if (conn != null)
                conn.disconnect();
        }
        return bs;
    }

    private byte[] readStream(InputStream inStream, int length) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 2];
        int len = -1;
        int total = 0;
        byte[] data = null;
        try {
            // Reads until end of stream, so the result may differ from length, which only sets the
            // buffer size.
            while ((len = inStream.read(buffer)) != -1) {
                total += len;
                outStream.write(buffer, 0, len);
                // Once fewer than 2048 expected bytes remain, the buffer shrinks to the remainder.
                // With length 5000 and full reads, after 4096 bytes the buffer becomes 904. It never
                // becomes empty: a read into an empty buffer returns 0, not -1, and would not end.
                int size = length - total;
                if (size > 0 && size < 2048)
                    buffer = new byte[size];
            }
            data = outStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null)
                    outStream.close();
            } catch (Exception er) {
            }
        }
        return data;
    }
}
