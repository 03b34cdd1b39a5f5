/*
 * Frees bitmaps held by image views, either directly or after finding the same bitmap in the image
 * loader's memory cache and dropping it there, and starts the periodic garbage collection thread.
 */
package com.zalnoza.usertools.sync;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageRecycler {

	public static void startGcThread() {
		new Thread(new GcScheduler()).start();
	}
	
	public static void recycleDrawable(ImageView imageView) {
		// The view must hold a BitmapDrawable or nothing; any other drawable type makes this cast
		// throw.
		BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
		if (bd != null && bd.getBitmap()!= null) {
			
			// The view is cleared and invalidated before the recycle so it is not left drawing the
			// recycled bitmap.
			imageView.setImageBitmap(null);
			imageView.setImageDrawable(null);

    		imageView.invalidate();
			
			bd.getBitmap().recycle();
		}
    }

    // Recycles the view's bitmap, also dropping it from the image loader's memory cache when cached there
    public static void recycleFromMemoryCache(ImageView imageView) {
		MemoryCacheAware<String, Bitmap> bitmapCache = ImageLoader.getInstance().getMemoryCache();
    	boolean recycled = false;
    	for (String key : bitmapCache.keys()) {
    		
    		BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
    		if (bd != null && bd.getBitmap()!= null) {
    			// Matches by object identity, so only the very bitmap the view shows is recycled
    			// and removed from the cache.
    			if(bd.getBitmap() == bitmapCache.get(key)) {

	    			imageView.setImageBitmap(null);
	    			imageView.setImageDrawable(null);
	    			
		    		imageView.invalidate();
		    		
		    		bitmapCache.get(key).recycle();
					bitmapCache.remove(key);
					
					recycled = true;
					
					// Stops at the first cached match; without a match, the fallback below
					// recycles the view's bitmap directly.
					break;
    			}
    		}
    	}
    	
		if (!recycled) {
			BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
			if (bd != null && bd.getBitmap()!= null) {
				
				imageView.setImageBitmap(null);
				imageView.setImageDrawable(null);
				
	    		imageView.invalidate();
				
				bd.getBitmap().recycle();
			}
		}

    }
}
