/*
 * Shows a page that has already been saved to disk in a view holder through Universal Image
 * Loader. showPage looks up the saved file for the URL and reads only its dimensions. An empty or
 * placeholder-sized file gets the fallback container; otherwise the file is loaded with a
 * PageImageLoadingListener, which reads this object's package-visible fields for sizing.
 */
package com.zalnoza.module.story.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zalnoza.module.story.adapter.PictureViewHolder;
import com.zalnoza.util.ImageLoadHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Map;

public class PageImageLoader {
	
	Map<String, Integer> sizes;
	Context context;
	PictureViewHolder holder;
	int position;
    private Map<String, String> paths;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared by all instances. Files come from local disk, so the loader keeps no memory or disk
	 * copy. RGB_565 uses 2 bytes per pixel instead of 4, and a zero-length fade shows the image at
	 * once.
	 */
	private static DisplayImageOptions displayOptions= new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(false)
			.cacheOnDisk(false)
			.cacheInMemory(false)
			.imageScaleType(ImageScaleType.NONE_SAFE)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new FadeInBitmapDisplayer(0))
			.build();
	
	public PageImageLoader(Context context, PictureViewHolder holder, int position, Map<String,Integer> sizes, Map<String, String> paths){
		this.context = context;
		this.holder = holder;
		this.position = position;
		this.sizes = sizes;
        this.paths = paths;
	}

	public void showPage(final String url) {
        // A missing or empty saved path does nothing here; the page then has to come from a
        // download.
        final String pictureSaved = this.paths.get(url);
        if(pictureSaved != null && !"".equals(pictureSaved)){
	        try{
	            // Reads only the image header, so the check costs no full decode.
	            BitmapFactory.Options info =  ImageLoadHelper.readImageSize(pictureSaved);
	        	int h = info.outHeight;
	    		int w = info.outWidth;
	    		// empty or 200x200 placeholder images are treated as broken
	    		if(w*h < 10 || w == 200 && h == 200){
					holder.photoView.setVisibility(View.GONE);
		        	holder.loadingView.setVisibility(View.GONE);
		        	holder.container.setVisibility(View.VISIBLE);
	    			return;
	    		}            	
	        }catch (Exception e) {
			}
            // The loader needs a URI, so the local path is given the file scheme.
            final String imageUri = "file:///" + pictureSaved;
            imageLoader.displayImage(imageUri, holder.photoView, displayOptions,
                    new PageImageLoadingListener(this, url));
        }
	}

}
