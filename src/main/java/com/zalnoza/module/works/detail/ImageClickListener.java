/*
 * Opens the picture viewer on all of the work's images, starting at the tapped one, then hides the
 * soft keyboard and switches the detail screen from the input bar back to the reply hint.
 */
package com.zalnoza.module.works.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalnoza.module.community.activity.PictureSelectShowActivity;

import java.io.Serializable;

class ImageClickListener implements View.OnClickListener {
	final ImageListAdapter adapter;
	final int position;

	ImageClickListener(ImageListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, PictureSelectShowActivity.class);
		intent.putExtra("List", (Serializable) adapter.work.getImages());
		// ImageListAdapter puts a null spacer at index 0, so adapter position 1 is image 0 and the
		// viewer gets position - 1.
		intent.putExtra("ID", position - 1);
		intent.putExtra("downloadable", "Y".equals(adapter.work.getDownloadable()));
		intent.putExtra("workType", 1);
		adapter.activity.startActivity(intent);
		InputMethodManager imm = (InputMethodManager) adapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The reply hint, the input bar and inputHidden change only when the input manager is available.
		if (imm != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			adapter.replyHint.setVisibility(View.VISIBLE);
			adapter.replyInputBar.setVisibility(View.GONE);
			adapter.activity.inputHidden = true;
		}
	}
}
