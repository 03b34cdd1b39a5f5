/*
 * Wraps the image loader library's shared ImageLoader with display presets and adds static bitmap
 * helpers. Most display methods act only on URLs starting with "http" or "file" and silently
 * ignore anything else. The placeholder and unchecked variants pass the URL through. The helpers
 * decode as RGB_565, save as JPEG at quality 80, measure sizes and parse size suffixes.
 */
package com.zalnoza.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zalnoza.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageLoadHelper {

	private static ImageLoadHelper instance;
	/**
	 * Shared preset: disk cache only, view cleared before loading, scaled to the view exactly,
	 * RGB_565, no fade.
	 */
	private static DisplayImageOptions exactOptions = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(false)
			.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
			.build();
	/**
	 * Same as exactOptions but with no scaling, so the full-size image is decoded.
	 */
	private static DisplayImageOptions noScaleOptions = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(false)
			.imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
			.build();

	/**
	 * The library's shared loader must have been initialised with a configuration before any
	 * display call.
	 */
	private ImageLoader imageLoader;

	/**
	 * The constructor is public, so extra instances can exist, but all of them use the same
	 * library loader.
	 */
	public static ImageLoadHelper getInstance() {
		if (instance == null) {
			instance = new ImageLoadHelper();
		}
		return instance;
	}

	public ImageLoadHelper() {
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Built fresh on each call. An empty URI shows ic_empty; memory and disk caching are on, with
	 * stretched exact scaling and a 300 ms fade.
	 */
	public DisplayImageOptions buildOptions(int loading, int fail) {
		return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(fail).showImageOnLoading(loading).resetViewBeforeLoading(false).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/**
	 * Same as buildOptions but with the memory cache off and non-stretching exact scaling.
	 */
	public DisplayImageOptions buildDiskOnlyOptions(int loading, int fail) {
		return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(fail).showImageOnLoading(loading).resetViewBeforeLoading(false).cacheOnDisk(true)
				.cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/**
	 * inJustDecodeBounds fills only the size and MIME fields without allocating pixels; an
	 * undecodable file leaves the width at -1.
	 */
	public static BitmapFactory.Options readImageSize(String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		return options;
	}

	/**
	 * The "http" prefix also covers https; other schemes leave the view untouched.
	 */
	public void displayImage(String imageUrl, ImageView imageView, int loading, int fail) {
		if (!TextUtils.isEmpty(imageUrl) && (imageUrl.startsWith("http") || imageUrl.startsWith("file"))) {
			imageLoader.displayImage(imageUrl, imageView, buildOptions(loading, fail));
		}
	}

	/**
	 * Local or remote image without placeholders and without the memory cache, so a view whose
	 * old bitmap was recycled never gets it back.
	 */
	public void displayImage(String imageUrl, ImageView imageView) {
		displayImageExact(imageUrl, imageView, null);
	}

	/**
	 * Like displayImage, but kept out of the memory cache (for large list pictures).
	 */
	public void displayImageDiskOnly(String imageUrl, ImageView imageView, int loading, int fail) {
		displayImageWithListener(imageUrl, imageView, loading, fail, null);
	}

	public void displayImageWithListener(String imageUrl, ImageView imageView, int loading, int fail,
			ImageLoadingListener listener) {
		if (!TextUtils.isEmpty(imageUrl) && (imageUrl.startsWith("http") || imageUrl.startsWith("file"))) {
			imageLoader.displayImage(imageUrl, imageView, buildDiskOnlyOptions(loading, fail), listener);
		}
	}

	public void displayResource(int imgResId, ImageView imageView) {
		ImageLoader.getInstance().displayImage("drawable://" + imgResId, imageView);
	}

	/**
	 * Decodes at full size through noScaleOptions; the listener receives the loading callbacks.
	 */
	public void displayImageNoScale(String imageUrl, ImageView imageView, ImageLoadingListener listener) {
		if (!TextUtils.isEmpty(imageUrl) && (imageUrl.startsWith("http") || imageUrl.startsWith("file"))) {
			imageLoader.displayImage(imageUrl, imageView, noScaleOptions, listener);
		}
	}

	/**
	 * Same request as displayImageExact with no listener.
	 */
	public void displayImage3(String imageUrl, ImageView imageView) {
		displayImageExact(imageUrl, imageView, null);
	}

	public void displayImageExact(String imageUrl, ImageView imageView, ImageLoadingListener listener) {
		if (!TextUtils.isEmpty(imageUrl) && (imageUrl.startsWith("http") || imageUrl.startsWith("file"))) {
			imageLoader.displayImage(imageUrl, imageView, exactOptions, listener);
		}
	}

	/**
	 * Issues the same request as displayImageExact.
	 */
	public void displayStaggered(String imageUrl, ImageView imageView, ImageLoadingListener listener) {
		if (!TextUtils.isEmpty(imageUrl) && (imageUrl.startsWith("http") || imageUrl.startsWith("file"))) {
			imageLoader.displayImage(imageUrl, imageView, exactOptions, listener);
		}
	}

	/**
	 * Skips the URL check. One placeholder serves loading, failure and empty URI, and results are
	 * cached in memory and on disk.
	 */
	public void displayStaggeredWithPlaceholder(String imageUrl, ImageView imageView, int placeholder) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder).showImageOnLoading(placeholder).resetViewBeforeLoading(false).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader.displayImage(imageUrl, imageView, options, null);
	}

	/**
	 * New load tasks wait until resumeLoading is called.
	 */
	public void pauseLoading() {
		imageLoader.pause();
	}

	public void resumeLoading() {
		imageLoader.resume();
	}

	public void displayImageUnchecked(String imageUrl, ImageView imageView,
			int loading, int fail) {
		if (!TextUtils.isEmpty(imageUrl)) {
			imageLoader.displayImage(imageUrl, imageView,
					buildOptions(loading, fail));
		}
	}

	public void displayImageWithPlaceholder(String imageUrl,
			ImageView imageView, int placeholder) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder).showImageOnLoading(placeholder).resetViewBeforeLoading(false).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader.displayImage(imageUrl,
				imageView, options);
	}

	public void displayWithPlaceholder(String imageUrl, ImageView imageView, int placeholder) {
		displayImageWithPlaceholder(imageUrl, imageView, placeholder);
	}

	/**
	 * Neither cache is used, so every display fetches and decodes the image again.
	 */
	public void displayImageNoCache(String imageUrl, ImageView imageView,
									   int placeholder) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder).showImageOnLoading(placeholder).resetViewBeforeLoading(false).cacheOnDisk(false)
				.cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader.displayImage(imageUrl,
				imageView, options);
	}

	/**
	 * Height that keeps the aspect ratio at full screen width, plus 1. Example: a 1080 screen and
	 * a 600x400 image give 1080*400/600+1 = 721. Either dimension 0 gives 0.
	 */
	public static int calcScaledHeight(Context context, int width, int height) {
		if (width == 0 || height == 0) {
			return 0;
		}
		int screenWidth = getScreenWidth(context);
		int scaledHeight = screenWidth * height / width + 1;
		return scaledHeight;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Returns the absolute path on success or null on failure; the parent directory must already
	 * exist.
	 */
	public static String saveBitmap(Bitmap bitmap, File file) {
		String filePath = null;
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			filePath = file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (IOException ex) {
			}
		}
		return filePath;
	}

	/**
	 * RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha; undecodable bytes give null.
	 */
	public static Bitmap decodeBytes(byte[] bytes) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
	}

	public static Bitmap decodeFile(String path) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, opt);
	}

	/**
	 * Creates the directory if needed. Returns null for a null bitmap or one with 50 pixels or
	 * fewer. The target file is opened, and so created or emptied, before that check.
	 */
	public static String saveBitmapToDir(Bitmap bitmap, String destDir,
			String fileName) {
		File destDirFile = new File(destDir);
		if (!destDirFile.exists()) {
			destDirFile.mkdirs();
		}
		File saveFile = new File(destDirFile, fileName);
		String bitmapPath = saveFile.getAbsolutePath();
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(saveFile));
			if (bitmap != null
					&& bitmap.getHeight() * bitmap.getWidth() > 50) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (IOException ex) {
			}
		}
		return bitmapPath;
	}

	/**
	 * Exactly 2048x1024 = 2097152 pixels is not large; one pixel more is.
	 */
	public static boolean isLargeImage(int width, int height) {
		return width * height > 2 * 1024 * 1024;
	}

	/**
	 * Byte count of the pixel data; before API 12 it is computed as row bytes times height.
	 */
	@SuppressLint("NewApi")
	public static int getBitmapSize(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}
		// Pre HC-MR1
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * "url#w|h" gives [url, w, h], e.g. "a.jpg#640|480" gives ["a.jpg","640","480"]. A missing '#'
	 * or '|' throws into the fallback, which keeps the whole string as the URL with sizes "300"
	 * and "165".
	 */
	public static String[] parseSizeSpec(String photoUrl) {
		String[] result = new String[3];
		try {
			String[] parts = photoUrl.split("#");
			String[] sizeParts = parts[1].split("\\|");
			result[0] = parts[0];
			result[1] = sizeParts[0];
			result[2] = sizeParts[1];
		} catch (Exception e) {
			result[0] = photoUrl;
			String size = "300";
			result[1] = size;
			result[2] = "165";
		}
		return result;
	}

}
