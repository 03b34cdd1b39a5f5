/*
 * Downloads one chapter page asynchronously. The constructor picks the URL from the list by
 * position, and startDownload queues a bitmap request whose response goes to a
 * BitmapResponseHandler built around this task. The holder, directory and the shared path, name
 * and size maps sit in package-visible fields so that handler can read them.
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

public class ChapterDownloadTask {
	int position;
	Context context;
	String dir;
	List<String> urls;
    private Map<String, String> fileNames;
	String currentUrl;
	Map<String, String> paths;
	PictureViewHolder holder;
	Map<String, Integer> sizes;
	private LiteHttpClient client;
	private HttpAsyncExcutor executor;
	
	public ChapterDownloadTask(Context context,PictureViewHolder holder,int position, Map<String, String> paths, String dir, List<String> urls, Map<String,String>names, Map<String, Integer>sizes){
		this.context = context;
		this.holder = holder;
		this.position = position;
		this.paths = paths;
		this.dir = dir;
		this.urls = urls;
		this.sizes = sizes;
        this.fileNames = names;
		// position must be a valid index into urls, or the constructor throws.
		this.currentUrl = urls.get(position);
		client=LiteHttpClient.getInstance(context);
	    executor=new HttpAsyncExcutor(); 
	}

    /**
     * Uses the stored name for the URL when there is one; otherwise it pads the position to at
     * least four digits, so position 7 gives "0007.jpg" and 12345 gives "12345.jpg".
     */
    final String getFileName(){
		String savedName= this.fileNames.get(currentUrl);
		if(savedName!=null && !"".equals(savedName))
			return savedName;
		else{
			DecimalFormat df = new DecimalFormat("#0000");
			return df.format (position) + ".jpg";
		}
	}

	public boolean startDownload() {
        BitmapParser customParser = new BitmapParser();  
        Request request = new Request(currentUrl, customParser);
		executor.execute(client, request, new BitmapResponseHandler(this));
		// Returns true as soon as the request is queued, before any response arrives.
		return true;
	}
}
