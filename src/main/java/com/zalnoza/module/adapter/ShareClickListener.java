/*
 * Builds and shows a share panel for one work when its share icon is tapped. A ShareContent
 * carries the title, the formatted descriptions, the app link and the cover URL. The cover's file
 * name is taken from the URL and passed to CustomSharePanel. If that file is not yet in the share
 * directory, an empty file is created and a BookCoverThread is started to download the cover while
 * the panel opens.
 */
package com.zalnoza.module.adapter;

import android.view.View;

import com.zalnoza.FamesApplication;
import com.zalnoza.R;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.widget.share.BookCoverThread;
import com.zalnoza.widget.share.CustomSharePanel;
import com.zalnoza.widget.share.ShareContent;

import java.io.File;
import java.io.IOException;

class ShareClickListener implements View.OnClickListener {
    final WorksStripAdapter adapter;
    final FamesWorkJsonTO work;
    /**
     * Cover URL chosen in onBindViewHolder. It stays empty when the work had no images.
     */
    final String imageUrl;

    ShareClickListener(WorksStripAdapter adapter, FamesWorkJsonTO w, String i) {
        this.adapter = adapter;
        this.work = w;
        this.imageUrl = i;
    }

    @Override
    public void onClick(View v) {
        ShareContent shareContent = new ShareContent();
        shareContent.setSharePanelMode(ShareContent.SharePanelMode.Normal);
        shareContent.setShareContentMode(ShareContent.ShareContentMode.link);
        shareContent.setShareContentTitle(this.work.getTitle());
        shareContent.setShareContentDescription(
                adapter.context.getResources().getString(R.string.share_work_content_description,
                        this.work.getTitle()));
        shareContent.setSharePinDescription(
                adapter.context.getResources().getString(R.string.share_work_content_description_pin,
                        this.work.getTitle()));
        shareContent.setShareTwrDescription(
                adapter.context.getResources().getString(R.string.share_work_content_description_twi));
        shareContent.setShareContentURL(
                adapter.context.getResources().getString(R.string.share_app_content_url));
        shareContent.setShareContentImageURL(this.imageUrl);
        String imageName;
        try {
            // Takes the text after the last slash, so a URL ending in "/covers/a1.jpg" gives
            // "a1.jpg". With no slash, lastIndexOf returns -1 and the whole string is used.
            imageName = this.imageUrl.substring(this.imageUrl.lastIndexOf("/") + 1);
            File destPath = new File(FamesApplication.getInstance().getShareDirectory());
            // The share directory is created on demand before any file is placed in it.
            if (!destPath.exists()) {
                destPath.mkdirs();
            }

            File destFile = new File(FamesApplication.getInstance().getShareDirectory(), imageName);
            // An existing file with that name skips the download. While the file remains, each
            // name is fetched at most once.
            if (!destFile.exists()) {
                try {
                    destFile.createNewFile();

                    // download cover image
                    new BookCoverThread(adapter.context, this.imageUrl, imageName).start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // An exception from anything above, such as a null cover URL in substring, is caught
            // below, and then no panel is shown.
            new CustomSharePanel(
                    adapter.context,
                    adapter.activity,
                    shareContent,
                    R.string.share_name,
                    null,
                    0,
                    imageName,
                    null).showSharePanel();
        } catch (Exception e) {
        }

    }
}
