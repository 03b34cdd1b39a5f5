/*
 * Backs the image grid of a post being written: one cell per UploadItem, plus a trailing add tile
 * while there are fewer than 12 items. Binding an item that is not yet loaded marks it loaded and
 * starts its upload through CommunityManager; the result returns through ImageLoadCallback and
 * fills uploadedPaths. refresh starts an UploadWorker thread that compresses queued files and
 * reports to uploadHandler on the main thread, which merges new files into items. Click listeners
 * and handlers reach the package-private fields directly.
 */
package com.zalnoza.module.community.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.custom.CustomImageView;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.community.to.UploadItem;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.util.ImageLoadHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostImageAdapter extends BaseAdapter {
	private String mode = "0";

	/**
	 * Maps each item's local file path to the string returned by its successful upload; written by
	 * ResultPostRunnable.
	 */
	public Map<String, String> uploadedPaths = new HashMap<String, String>();

	public Map<String, String> getUploadedPaths() {
		return uploadedPaths;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	private LayoutInflater inflater;
	Context context;
	List<UploadItem> items;
	private String category;

	/**
	 * Holders keyed by the position at which their view was first inflated; a reused view is not
	 * re-keyed.
	 */
	private Map<Integer, ImageHolder> holders = new HashMap<Integer, ImageHolder>();

	@SuppressLint("HandlerLeak")
	Handler uploadHandler = new UploadHandler(this);
	/**
	 * Read by UploadWorker on its own thread, so volatile; setting it false stops the loop before
	 * its next pass.
	 */
	volatile boolean running = true;
	/**
	 * This flag and ruleWarnShown are set to 1 by the worker when compression returns "no" or
	 * "noi". UploadHandler then shows each as a toast and resets it to 0.
	 */
	int largerWarnShown = 0;
	int ruleWarnShown = 0;
	ActionHandler actionHandler;

	public void setActionHandler(ActionHandler actionHandler) {
		this.actionHandler = actionHandler;
	}

	public PostImageAdapter(Context context) {
		this.context = context;
		// 得到系统的一个服务
		this.inflater = LayoutInflater.from(context);
	} 

	public List<UploadItem> getItems() {
		return items;
	}

	public void setItems(List<UploadItem> items) {
		this.items = items;
	}

	public void refresh() {
		startUploadThread();
	}

	@Override
	public int getCount() {
		// Example: 3 items give 4 cells, the last being the add tile; at 12 items there is no add
		// tile.
		if (items.size() < 12) {
			return (items == null ? 1 : items.size() + 1);
		}
		return items.size();

	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void recycleAll() {
		try {
			if (holders == null || holders.isEmpty()) {
				return;
			}
			for (ImageHolder holder : holders.values()) {
				recycleHolder(holder);
			}
		} catch (Exception e) {
			
		}
		
	}

	public void recycleAt(int position) {
		try {
			ImageHolder holder = holders.get(position);
			recycleHolder(holder);
		} catch (Exception e) {
			
		}
	}

	private void recycleHolder(ImageHolder holder) {
		// Expects a BitmapDrawable. recycleAll and recycleAt catch any exception, including a
		// failed cast or a missing holder.
		BitmapDrawable drawable = (BitmapDrawable) holder.image.getDrawable();
		if (drawable == null || drawable.getBitmap() == null
				|| drawable.getBitmap().isRecycled()) {
			return;
		}
		// The bitmap is recycled before the view drops it, then the view is redrawn empty.
		drawable.getBitmap().recycle();
		holder.image.setImageBitmap(null);
		holder.image.invalidate();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 总体流程：引入布局->声明类中的变量->得到传递过来的对象和List->从缓存中得到集合
		final ImageHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bbs_write_pictrues, parent,
					false);
			holder = new ImageHolder();
			holder.image = (CustomImageView) convertView
					.findViewById(R.id.bbs_pictures_show);
			holder.pictureView = (ImageView) convertView
					.findViewById(R.id.bbs_pictrue);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.deleteImg);
			holder.tipText = (TextView) convertView
					.findViewById(R.id.bbs_pictures_show_text);

			holder.progressText = (TextView) convertView
					.findViewById(R.id.bbsload_loading);
			convertView.setTag(holder);
			holders.put(position, holder);
		} else {
			holder = (ImageHolder) convertView.getTag();
		}
		// Binding happens only when the parent's child count equals position; otherwise the view
		// is returned unchanged.
		if (parent.getChildCount() == position) {
			// Position items.size() is the add tile counted by getCount.
			if (position == items.size()) {
				holder.pictureView.setVisibility(View.GONE);
				holder.progressText.setVisibility(View.GONE);
				Bitmap addBmp = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.community_add);
				holder.image.setImageBitmap(addBmp);
				holder.image.setAlpha(1.0f);
				holder.deleteButton.setVisibility(View.GONE);
				holder.tipText.setVisibility(View.GONE);
				// 点击添加图片
				holder.image.setOnClickListener(new AddImageClickListener(this));
			} else {

				holder.pictureView.setVisibility(View.VISIBLE);
				holder.progressText.setVisibility(View.VISIBLE);
				final UploadItem picture = items.get(position);
				// 圈子下方进度显示逻辑
				holder.tipText.setVisibility(View.VISIBLE);
				holder.tipText.setBackgroundResource(R.drawable.bgd_relatly_line);
				holder.deleteButton.setVisibility(View.VISIBLE);
				String fullPath = picture.getFilePath();

				if (!fullPath.contains("http://") && !fullPath.contains("https://")) {
					fullPath = "file:///" + fullPath;
				}

				ImageLoadHelper.getInstance().displayImageWithListener(
						fullPath, 
						holder.image, 
						R.drawable.ic_img_loading,
						R.drawable.ic_no_image,
						new ThumbnailLoadListener(this, holder));

				if (picture.isUploadSuccess() == true) {
					holder.pictureView.setBackgroundColor(context
							.getResources().getColor(R.color.transparent));
					holder.progressText.setText("");
				}

				// Marking the item loaded before starting the upload keeps later binds from
				// starting it again; mode "1" skips uploading entirely.
				if (picture.isLoaded() == false && !mode.equals("1")) {
					holder.progressText.setVisibility(View.VISIBLE);
					items.get(position).setLoaded(true);
					holder.pictureView.setBackgroundColor(context
							.getResources().getColor(R.color.community_img));
					holder.progressText.setText("0%");
					// 上传结果
					CommunityManager.getInstance().uploadImage(
							(Activity) context, picture.getFilePath(),
							holder.progressText, category, holder.pictureView,
							Integer.valueOf(position), new ImageLoadCallback(this, holder, position, picture));
				}
				// DeleteImageClickListener cancels by this position, the same key that was passed
				// to uploadImage above.
				holder.deleteButton
						.setOnClickListener(new DeleteImageClickListener(this,
								position));
				// Tapping a picture whose progress still reads 0% sends action 1007 through
				// UploadingImageClickListener.
				holder.pictureView.setOnClickListener(new UploadingImageClickListener(this, holder, position));
			}
		}
		return convertView;
	}

	public class ImageHolder {
		CustomImageView image;
		ImageView pictureView;
		private TextView tipText;
		private ImageView deleteButton;
		TextView progressText;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * Each call starts a new worker thread, which shares the running flag and ImageCompressor's
	 * queue.
	 */
	public void startUploadThread() {
		new Thread(new UploadWorker(this)).start();
	}
}
