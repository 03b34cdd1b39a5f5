/*
 * One pending download of a chapter page into a reused view holder. startDownload sends a bitmap
 * request only while the holder still shows this task's position, the URL is still listed and no
 * request for it is pending. It then marks the URL pending, and PageDownloadHandler clears that
 * mark. The pending list, path, name and size maps are shared with other tasks and with the
 * handler, which reads this task's package-visible fields.
 */
package com.zalnoza.module.story.helper;

import android.content.Context;

import com.zalnoza.module.story.adapter.PictureViewHolder;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.parser.BitmapParser;
import com.litesuits.http.request.Request;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class PageDownloadTask {
    private LiteHttpClient client;
    private HttpAsyncExcutor executor;
    int position;
    Context context;
    String dir;
    List<String> urls;
    String currentUrl;
    Map<String, String> paths;
    /**
     * Shared across tasks so that two tasks for the same URL send only one request;
     * PageDownloadHandler removes entries.
     */
    List<String> pending;
    private Map<String, String> fileNames;
    PictureViewHolder holder;
    Map<String, Integer> sizes;

    public PageDownloadTask(Context context, PictureViewHolder holder, int position, Map<String, String> paths, List<String> pending, String dir, List<String> urls, Map<String, String> fileNames, Map<String, Integer> sizes) {
        this.context = context;
        this.holder = holder;
        this.position = position;
        this.pending = pending;
        this.paths = paths;
        this.dir = dir;
        this.urls = urls;
        this.sizes = sizes;
        this.fileNames = fileNames;
        // position must be a valid index into urls, or the constructor throws.
        this.currentUrl = urls.get(position);
        this.client = LiteHttpClient.getInstance(context);
        this.executor = new HttpAsyncExcutor();
    }

    /**
     * Uses the stored name for the URL when there is one; otherwise it pads the position to at
     * least four digits, so position 7 gives "0007.jpg".
     */
    final String getFileName() {
        String savedName = this.fileNames.get(currentUrl);
        if (savedName != null && !"".equals(savedName))
            return savedName;
        else {
            DecimalFormat df = new DecimalFormat("#0000");
            return df.format(position) + ".jpg";
        }
    }

    public void startDownload() {
        // Each check can turn this call into a no-op: the holder was recycled to another page, the
        // URL left the list, or a request for it is already pending.
        if (position == holder.position && urls.contains(currentUrl) && !pending.contains(currentUrl)) {
            // The URL is marked pending before the request is queued so that a second call made
            // meanwhile is skipped.
            pending.add(currentUrl);
            BitmapParser customParser = new BitmapParser();
            Request request = new Request(currentUrl, customParser);
            executor.execute(client, request, new PageDownloadHandler(this));
        }
    }
}
