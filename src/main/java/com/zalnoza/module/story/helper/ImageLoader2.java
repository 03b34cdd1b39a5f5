/*
 * Downloads image URLs on a shared fixed thread pool and saves each one as a JPEG under the app's
 * internal files directory, recording URL-to-path pairs in the caller's paths map. enqueue and
 * enqueueResolved build one ImageDownloadTask per URL, submit it, and keep both the task and its
 * Future so that cancelDownloads can stop them. A task skips URLs that already have a path or are
 * already in the shared pendingUrls list. Otherwise it downloads the bytes, decodes them and
 * writes the file, checking its cancel flag between steps. All tasks of one call share and change
 * the same paths map and pendingUrls list.
 */
package com.zalnoza.module.story.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.zalnoza.FamesApplication;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.util.NetworkUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ImageLoader2 {
    private static ImageLoader2 instance;
    private static final Object lock = new Object();
    private ExecutorService executor;
    /**
     * Keyed by URL, so a URL enqueued twice keeps only its latest Future here, while tasks keeps
     * every task.
     */
    private Map<String,Future> futures = new HashMap<>();
    private List<ImageLoader2.ImageDownloadTask> tasks = new ArrayList<>();
    /**
     * Maximum heap in whole megabytes; for example, 268435456 bytes gives 256.
     */
    final int memoryMb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024);

    public static ImageLoader2 getInstance(){
        if (instance == null) {
            synchronized (lock) {
                instance = new ImageLoader2();
            }
        }
        return instance;
    }

    private ImageLoader2(){
        initExecutor();
    }

    private void initExecutor() {
        // Three threads when the heap is below 256 MB, five otherwise; a 192 MB heap gets 3.
        executor = Executors.newFixedThreadPool(memoryMb < 256 ? 3 : 5);
    }

    /**
     * Each list index becomes the task's fallback number, which is used for the file name when
     * imageNameMap has no non-empty name for that URL.
     */
    public void enqueue(List<String> imageUrls, Map<String,String> paths, Context context, String dir, List<String> downloadingUrls,  Map<String, String> imageNameMap){
        for (int i = 0; i < imageUrls.size(); i++) {
            String url = imageUrls.get(i);
            String name = imageNameMap.get(url);
            ImageLoader2.ImageDownloadTask task = new ImageLoader2.ImageDownloadTask(url, paths, context, dir, downloadingUrls, i, name);
            Future future =  executor.submit(task);
            futures.put(imageUrls.get(i),future);
            tasks.add(task);
        }
    }

    /**
     * Like enqueue, but names come from resolveFileName, so a missing name falls back to the URL's
     * last path segment rather than a numbered name.
     */
    public void enqueueResolved(List<String> imageUrls, Map<String,String> paths, Context context, String dir, List<String> downloadingUrls,  Map<String, String> imageNameMap){
        for (int i = 0; i < imageUrls.size(); i++) {
            String url = imageUrls.get(i);
            String name = resolveFileName(imageNameMap,url);
            ImageLoader2.ImageDownloadTask task = new ImageLoader2.ImageDownloadTask(url, paths, context, dir, downloadingUrls, i, name);
            Future future =  executor.submit(task);
            futures.put(imageUrls.get(i),future);
            tasks.add(task);
        }
    }

    public String resolveFileName(Map<String,String> names, String url){
        String name = names.get(url);
        if(name == null || "".equals(name)){
            // For a URL ending in /a/0012.png this gives 0012.png; with no slash, lastIndexOf
            // returns -1 and the whole URL is used.
            name = url.substring(url.lastIndexOf("/") + 1,url.length());
        }
        return name;
    }

    /**
     * A null list cancels nothing. Otherwise every stored task is flagged as cancelled whatever
     * its URL, but only the futures of listed URLs are cancelled with interrupt; both collections
     * are then emptied.
     */
    public void cancelDownloads(List<String> imageUrls){
        if(imageUrls == null){
            return;
        }
        if(tasks!=null){
            for (ImageLoader2.ImageDownloadTask task : tasks) {
                if(task!=null){
                    task.cancel(true);
                }
            }
            tasks.clear();
        }
        for (int i = 0; i < imageUrls.size(); i++) {
            String url = imageUrls.get(i);
            Future task = futures.get(url);
            if(task!=null)
                task.cancel(true);
        }
        futures.clear();
        System.gc();
    }

    /**
     * Submitted to the executor as a Runnable, so its run executes on a pool thread; the Thread
     * itself is not started here.
     */
    class ImageDownloadTask extends Thread {
        private String url;
        private Map<String,String> paths;
        private Context context;
        private String dir;
        private List<String> pendingUrls;

        /**
         * Written by cancelDownloads on the caller's thread and read on the pool thread, hence
         * volatile; run, download, readStream and saveBitmap each check it before their next
         * costly step.
         */
        private volatile boolean cancelled = false;
        private boolean ok = true;
        /**
         * Set from the network check when download catches an exception, so it is false only when
         * the device then reports no network.
         */
        private boolean networkAvailable = true;
        private int index;
        private String fileName;

        public ImageDownloadTask(String url, Map<String,String> paths, Context context,String dir,List<String> pendingUrls,int index,String fileName){
            this.url = url;
            this.paths = paths;
            this.context = context;
            this.dir = dir;
            this.pendingUrls = pendingUrls;
            this.index = index;
            this.fileName = fileName;
        }

        public void cancel(boolean cancelled){
            this.cancelled = cancelled;
        }

        private String getFileName(){
            if( fileName !=null && !"".equals(fileName)){
                return  fileName;
            }else {
                DecimalFormat df = new DecimalFormat("#0000");
                // Zero-padded to at least four digits: index 7 gives 0007.jpg, and index 12345
                // gives 12345.jpg.
                return df.format(index) + ".jpg";
            }
        }

        @Override
        public void run(){
            if(!cancelled) {
                String url = this.url;
                if (url != null && !"".equals(url)) {
                    if(!hasCachedPath(url)){
                        // pendingUrls is the list shared by all tasks of one enqueue call; adding
                        // the URL before downloading makes a second task for the same URL skip it.
                        if(!pendingUrls.contains(url)){
                            pendingUrls.add(url);
                            downloadAndSave(url, getFileName());
                        }
                        //这里在结束时，更新了downloadingUrls,比较坑爹啊
                    }
                }
            }
        }

        private boolean hasCachedPath(String url) {
            String path = paths.get(url);
            return path != null && !"".equals(path);
        }

        private void downloadAndSave(String url,String fileName){
            if(cancelled || hasCachedPath(url)){
                return;
            }
            byte[] data = download(url);
            if(data != null){
                Bitmap bitmap = ImageLoadHelper.decodeBytes(data);
                // Checked again after the slow download, since cancellation or another task may
                // have filled the path meanwhile; in that case the decoded bitmap is freed.
                if(cancelled || hasCachedPath(url)){
                    if(bitmap != null) bitmap.recycle();
                    return;
                }
                saveBitmap(bitmap,dir,fileName,url);
            }else{
                ok = false;
            }
            // The URL leaves pendingUrls only on a failure that is neither a cancellation nor a
            // lost network, so it can be retried; on success it stays listed.
            if(!ok){
                if(networkAvailable && !cancelled){//非手动取消
                    pendingUrls.remove(url);
                }
            }
        }

        private byte[] download(String url){
            byte[] data = null;
            if(cancelled){
                return null;
            }
            InputStream in = null;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setRequestMethod("GET");
                if(cancelled){
                    return null;
                }
                conn.connect();
                if (conn.getResponseCode() == 200) {
                    in = conn.getInputStream();
                    int length = conn.getContentLength();
                    // Bodies under 50 bytes count as a failure; an unknown length is reported as
                    // -1 and lands here too.
                    if(length<50){
                        ok = false;
                        return  null;
                    }
                    data = readStream(in,length);
                }else{
                    return null;
                }
            } catch (Exception e) {
                // Any exception returns null; recording whether the network is up decides, in
                // downloadAndSave, whether the URL is released from pendingUrls.
                networkAvailable = NetworkUtil.isNetworkAvailable(context);
                return null;
            } finally {
                try {
                    if (in != null) in.close();
                } catch (IOException e) {
                }
                if (conn != null) conn.disconnect();
            }
            return data;
        }

        private byte[] readStream(InputStream in, int length) {
            byte[] data = null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] bytes = new byte[2048];
            int bytesRead = 0;
            try {
                int i = -1;
                while ((i = in.read(bytes)) != -1) {
                    if(cancelled){
                        return null;
                    }
                    bytesRead+=i;
                    out.write(bytes, 0, i);
                    // Shrinks the buffer for the last read so it stops at the declared length:
                    // with length 5000 and full reads, after 4096 bytes left is 904 and the buffer
                    // becomes 904 bytes.
                    int left = length - bytesRead;
                    if(left > 0 && left<2048){
                        bytes = new byte[left];
                    }
                }
                data = out.toByteArray();
            } catch (IOException e) {
            } finally {
                try { if (out != null) out.close(); } catch (IOException e) {}
            }
            return data;
        }

        private void saveBitmap(Bitmap bitmap,String dir, String fileName,String url){
            BufferedOutputStream fos = null;
            File file = null;
            String path = null;
            //第一步：获取应用内部存储目录
            File dirFile = new File(FamesApplication.getInstance().getFilesDir(),dir);
            //第二步：有了这个路径,并且判断这个路径是否存在,如果不存在再去创建这个文件
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            file = new File(dirFile, fileName);
            path = file.getPath();
            try {
                if(cancelled ){
                    if(bitmap!=null) bitmap.recycle();//不能少
                    return;
                }
                fos = new BufferedOutputStream(new FileOutputStream(file));
                if(bitmap == null){
                    ok = false;
                }else{
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();
                    // An area under 50 pixels, such as 7 by 7 = 49, is a failure, and no path is
                    // recorded.
                    if(height * width < 50){
                        ok = false;
                        return;
                    }
                    //第二步：将图片压缩成jpeg的格式保存到指定的文件输出流中
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    //第三步：将输出流里面的数据提交保存到指定的图片当中
                    fos.flush();
                    ok = true;
                    if(path != null && !"".equals(path)) {
                        // The path is recorded only after compress and flush, so hasCachedPath in
                        // other tasks sees only finished files.
                        paths.put(url,path);
                    }
                }
            } catch (Exception e) {
                ok = false;
            } finally {
                //第四步：关闭输出流
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The finally block frees the bitmap on every exit, including the early returns
                // above, so callers must not use it afterwards.
                if (bitmap != null) bitmap.recycle();
            }
        }
    }
}
