/*
 * Prepares a local copy of a work's first image and opens the share panel for that work. The file
 * name is cut from the image URL, and an empty placeholder file reserves it in the share directory
 * while BookCoverThread fetches the image. The panel is stored on the activity so
 * SharePanelCallback can dismiss it later.
 */
package com.zalnoza.module.works.activity;

import android.view.View;

import com.zalnoza.FamesApplication;
import com.zalnoza.R;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.widget.share.BookCoverThread;
import com.zalnoza.widget.share.CustomSharePanel;
import com.zalnoza.widget.share.ShareContent;

import java.io.File;
import java.io.IOException;

class ShareClickListener implements View.OnClickListener{
    final FamesWorkJsonTO work;
    final WorksDetailActivity.WorksPagerAdapter parent;
    ShareClickListener(WorksDetailActivity.WorksPagerAdapter p,FamesWorkJsonTO w){
        parent=p;
        work=w;
    }
    @Override
    public void onClick(View v) {
        // get(0) throws if the work has no images; element 0 of the parsed spec serves as the
        // image URL here and below.
        String[] imageSpec = ImageLoadHelper.parseSizeSpec(work.getImages().get(0));
        String url = imageSpec[0];
        // Takes the text after the last slash, so ".../img/abc.jpg" gives "abc.jpg". With no
        // slash, lastIndexOf returns -1 and the whole string is kept.
        String imgFileName = imageSpec[0].substring(imageSpec[0].lastIndexOf("/") + 1);
        File shareFolder = new File(FamesApplication.getInstance().getShareDirectory());
        if(!shareFolder.exists())
            shareFolder.mkdirs();
        File file = new File(FamesApplication.getInstance().getShareDirectory(), imgFileName);
        // An existing file, even an empty one, skips the download, so repeated taps start no
        // further thread while the file is present.
        if(!file.exists()){

            // On IOException the stack trace is printed and no thread starts, but the panel below
            // still opens.
            try {
                file.createNewFile();
                BookCoverThread thread = new BookCoverThread(parent.outer, url, imgFileName);
                thread.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(work != null){
            ShareContent shareContent = new ShareContent();
            shareContent.setSharePanelMode(ShareContent.SharePanelMode.Normal);
            shareContent.setShareContentMode(ShareContent.ShareContentMode.link);
            // A null or empty title falls back to the app name for the panel title.
            if(work.getTitle() == null || "".equals(work.getTitle()))
                shareContent.setShareContentTitle(parent.outer.getString(R.string.app_name));
            else
                shareContent.setShareContentTitle(work.getTitle());
            shareContent.setShareContentDescription(parent.outer.getString(R.string.share_work_content_description, work.getTitle()));
            shareContent.setSharePinDescription(parent.outer.getString(R.string.share_work_content_description_pin,work.getTitle()));
            shareContent.setShareTwrDescription(parent.outer.getString(R.string.share_work_content_description_twi));
            shareContent.setShareContentURL(parent.outer.getString(R.string.share_app_content_url));
            shareContent.setShareContentImageURL(imageSpec[0]);

            // Kept in outer.sharePanel because SharePanelCallback dismisses the panel through that
            // field.
            parent.outer.sharePanel = new CustomSharePanel(parent.outer, parent.outer, shareContent, R.string.share_work, null,1,imgFileName, new SharePanelCallback(ShareClickListener.this));
            parent.outer.sharePanel.showSharePanel();
        }

    }
}
