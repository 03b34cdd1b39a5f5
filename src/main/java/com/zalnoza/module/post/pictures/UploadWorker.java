package com.zalnoza.module.post.pictures;

import android.os.Bundle;
import android.os.Message;

import com.zalnoza.util.ImageCompressor;

/**
 * Background loop that compresses one ImageCompressor.paths entry per pass.
 */
class UploadWorker implements Runnable {
	final PostImageAdapter adapter;

	UploadWorker(PostImageAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void run() {

		while (adapter.running) {
			// Work remains while counter lags behind the queue size. An empty or caught-up queue
			// sends message 2 and ends the thread. UploadHandler removes done paths and lowers
			// counter on the main thread, so both are read and changed under the list's lock.
			String path;
			synchronized (ImageCompressor.paths) {
				path = ImageCompressor.counter != ImageCompressor.paths.size()
						&& ImageCompressor.paths.size() != 0
						? ImageCompressor.paths.get(ImageCompressor.counter) : null;
			}
			if (path != null) {
					String path2 = ImageCompressor.compressImageScaled(path);

					// The "no" and "maxLength" results still count as processed; they only record
					// a notice.
					if (path2.equals("no")) {
						adapter.uploadNotice = 1;
					}
					if (path2.equals("maxLength")) {
						adapter.uploadNotice = 2;
					}
					synchronized (ImageCompressor.paths) {
						ImageCompressor.counter++;
					}

					Message msg = new Message();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("path", path2);
					bundle.putString("path2", path);
					msg.setData(bundle);
					adapter.handler.sendMessage(msg);

			} else {
				Message msg = new Message();
				msg.what = 2;
				adapter.handler.sendMessage(msg);
				break;
			}

		}

	}

}
