/*
 * Backs a grid of picked images, plus one trailing cell for adding more. The first time getView
 * binds an item that is not loaded, and status is not "1", it starts the upload through
 * CommunityManager with an ImageUploadCallback, and results are stored in uploadResults keyed by
 * file path. startUpload runs an UploadWorker thread that compresses the paths queued in
 * ImageCompressor and messages handler. UploadHandler then appends newly listed files to pictures
 * and refreshes the grid. Taps leave through callback as integer action codes, and the listener
 * classes read pictures, callback and context directly.
 */
package com.zalnoza.module.post.pictures;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.custom.CustomImageView;
import com.zalnoza.module.community.to.UploadItem;
import com.zalnoza.usertools.community.CommunityManager;
import com.zalnoza.usertools.sync.ImageRecycler;
import com.zalnoza.util.ImageLoadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostImageAdapter extends BaseAdapter {

	/**
	 * getView casts this to Activity for uploadImage, so it must be an Activity.
	 */
	Context context;
	private LayoutInflater inflater;
	private int maxPictures;// 图片的最大限制张数

	private List<UploadItem> initialPictures;
	/**
	 * Null until setPictures is called; getCount treats null as empty, which yields only the add
	 * cell.
	 */
	List<UploadItem> pictures;
	com.zalnoza.module.base.ActionHandler callback;

	public void setInitialPictures(List<UploadItem> initialPictures) {
		this.initialPictures = initialPictures;
	}

	public void setMaxPictures(int maxPictures) {
		this.maxPictures = maxPictures;
	}

	// 图片上传成功后的结果，以文件路径为键
	public Map<String, String> getUploadResults() {
		return uploadResults;
	}

	/**
	 * Filled by UploadResultRunnable on the main thread.
	 */
	Map<String, String> uploadResults = new HashMap<String, String>();

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * A value of "1" stops getView from starting new uploads.
	 */
	private String status = "0";

	// 上传图片的Tag
	private String uploadTag;

	public void setUploadTag(String uploadTag) {
		this.uploadTag = uploadTag;
	}

	public PostImageAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	public void setCallback(com.zalnoza.module.base.ActionHandler callback) {
		this.callback = callback;
	}

	public List<UploadItem> getPictures() {
		return this.pictures;
	}

	public void setPictures(List<UploadItem> imagesIds) {

		this.pictures = imagesIds;

	}

	public void startUpload() {
		startUploadThread();
	}

	/**
	 * For example, three pictures give a count of four, and position 3 is the add cell.
	 */
	@Override
	public int getCount() {
		// 末尾多一项用于添加图片
		return pictures ==null ? 1 :pictures.size() +1;
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		CustomImageView pictureView;
		private ImageView deleteView;
		private TextView showText;
		ImageView pictureImage;
		TextView loadingText;
	}

	/**
	 * Every holder ever inflated, kept so that recycleHolders can release the image memory of all
	 * of them; failures there are swallowed.
	 */
	private List<ViewHolder> holders = new ArrayList<ViewHolder>();

	public void recycleHolders() {
		try {
			if (holders != null && !holders.isEmpty()) {
				for (ViewHolder holder1 : holders) {
					recycleHolder(holder1);
				}
			}
		} catch (Exception e) {
		}
	}

	private void recycleHolder(ViewHolder holder) {
		ImageRecycler.recycleFromMemoryCache(holder.pictureView);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bbs_write_pictrues, parent,
					false);
			holder = new ViewHolder();
			holder.pictureView = (CustomImageView) convertView
					.findViewById(R.id.bbs_pictures_show);
			holder.pictureImage = (ImageView) convertView
					.findViewById(R.id.bbs_pictrue);
			holder.deleteView = (ImageView) convertView
					.findViewById(R.id.deleteImg);
			holder.showText = (TextView) convertView
					.findViewById(R.id.bbs_pictures_show_text);
			holder.loadingText = (TextView) convertView
					.findViewById(R.id.bbsload_loading);
			convertView.setTag(holder);

			holders.add(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UploadItem upload = null;
		// Binds only when the view is being appended at the parent's next child index; other calls
		// return the view without rebinding.
		if (parent.getChildCount() == position) {
			holder.pictureView.setVisibility(View.VISIBLE);

			if (position == pictures.size()) {
				holder.pictureImage.setBackgroundColor(context.getResources()
						.getColor(R.color.transparent));
				holder.loadingText.setText("");
				ImageLoadHelper.getInstance().displayResource(R.drawable.community_add,holder.pictureView);
				holder.deleteView.setVisibility(View.GONE);
				holder.showText.setVisibility(View.GONE);
				// With 20 pictures, the add cell sits at position 20 and is hidden, so no more can
				// be added.
				if (position == 20) {
					holder.pictureView.setVisibility(View.GONE);
				}

				holder.pictureImage
						.setOnClickListener(new AddPictureClickListener(this));
			} else {

				upload = pictures.get(position);

				holder.showText.setVisibility(View.VISIBLE);
				holder.showText.setBackgroundResource(R.drawable.bgd_relatly_line);

				// Edit images are only displayed: no delete icon and no upload.
				if (upload.isEditImage()) {
					holder.deleteView.setVisibility(View.GONE);
					holder.pictureImage.setBackgroundColor(context
							.getResources().getColor(R.color.transparent));
					holder.loadingText.setText("");

					ImageLoadHelper.getInstance().displayImage3(upload.getFilePath(),holder.pictureView);

				} else {
					holder.deleteView.setVisibility(View.VISIBLE);
					ImageLoadHelper.getInstance().displayImageWithListener(
							"file:///" + upload.getFilePath(),
							holder.pictureView, R.drawable.ic_img_loading,
							R.drawable.ic_no_image, new PictureLoadListener(this, holder));
					if (upload.isUploadSuccess()) {
						holder.pictureImage.setBackgroundColor(context
									.getResources().getColor(R.color.transparent));
						holder.loadingText.setText("");
					}
					// 是否是第一次加载
					if (!upload.isLoaded() && !status.equals("1")) {
						holder.loadingText.setVisibility(View.VISIBLE);
						// Marked loaded before the upload starts, so a later bind of the same item
						// does not upload it again.
						pictures.get(position).setLoaded(true);
						holder.pictureImage.setBackgroundColor(context
								.getResources().getColor(R.color.community_img));
						holder.loadingText.setText("0%");
						// 上传图片
						CommunityManager.getInstance().uploadImage(
								(Activity) context, upload.getFilePath(),
								holder.loadingText, uploadTag,
								holder.pictureImage, position,
								new ImageUploadCallback(this, holder, position, upload));
					}
				}
				// Listeners are rebuilt on each bind so that they capture the current position.
				holder.deleteView
						.setOnClickListener(new PictureClickListener(this, position));
				holder.pictureImage.setOnClickListener(new StatusClickListener(
						this, holder, position));
			}

		}

		return convertView;
	}

	/**
	 * Read by the UploadWorker thread on each loop; setting it to false stops that worker before
	 * its next queue check.
	 */
	volatile boolean running = true;

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void startUploadThread() {
		// Each call starts a separate worker thread.
		new Thread(new UploadWorker(this)).start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new UploadHandler(this);

	/**
	 * Set to 1 or 2 by UploadWorker, then shown once and reset to 0 by UploadHandler.
	 */
	int uploadNotice = 0;

}
