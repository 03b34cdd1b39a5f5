/*
 * Handles the video lookup that PublishClickListener starts. With at least one item and a
 * thumbnail, it closes both dialogs and fills the writer's video fields and preview; otherwise it
 * shows the wrong-link message. A failed request shows a network toast, and linkDialog is
 * dismissed on each path.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.R;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommunityVideoJsonTo;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.util.ToastUtil;

class VideoLinkCallback implements ResultCallback {
    final CommunityWriteActivity activity;

    VideoLinkCallback(CommunityWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyData(Object data) {
        CommunityVideoJsonTo videoInfo = (CommunityVideoJsonTo) data;
        handleVideoInfo(videoInfo);
    }

    @Override
    public void onRequestFailed(Exception paramException) {
        activity.linkDialog.dismiss();
        ToastUtil.showShortToast(activity, R.string.network_unavailabe);
    }

    public void handleVideoInfo(CommunityVideoJsonTo videoInfo) {
        // Only the first item is used, and an empty item list counts as a wrong link.
        if (videoInfo.getItems().size() > 0) {
            String thumbnailUrl = null;
            activity.linkDialog.dismiss();
            activity.videoDialog.dismiss();
            activity.setVisible(5);
            // Thumbnails are tried from largest to smallest (maxres, standard, high, then medium),
            // and the first one present is used.
            if (videoInfo.getItems().get(0).getSnippet().getThumbnails().getMaxres() != null) {

                thumbnailUrl = videoInfo.getItems().get(0).getSnippet().getThumbnails().getMaxres().getUrl();

            } else if (videoInfo.getItems().get(0).getSnippet().getThumbnails().getStandard() != null) {

                thumbnailUrl = videoInfo.getItems().get(0).getSnippet().getThumbnails().getStandard().getUrl();

            } else if (videoInfo.getItems().get(0).getSnippet().getThumbnails().getHigh() != null) {

                thumbnailUrl = videoInfo.getItems().get(0).getSnippet().getThumbnails().getHigh().getUrl();

            } else if (videoInfo.getItems().get(0).getSnippet().getThumbnails().getMedium() != null) {

                thumbnailUrl = videoInfo.getItems().get(0).getSnippet().getThumbnails().getMedium().getUrl();
            }
            if (thumbnailUrl != null) {
                // The duration is an ISO 8601 string. Dropping its first two characters and
                // swapping the unit letters turns "PT1H2M3S" into "1:2:3" and "PT4M13S" into
                // "4:13".
                String videoDurationTime = videoInfo.getItems().get(0).getContentDetails().getDuration().substring(2).replace("H", ":").replace("M", ":").replace("S", "");
                activity.videoTimeText.setText(videoDurationTime);
                activity.videoState = 1;
                // The watch-page address is built from activity.videoId, not from the response.
                activity.videoUrl = "https://www.youtube.com/watch?v=" + activity.videoId;
                activity.videoThumbnailUrl = thumbnailUrl;
                activity.videoTime = videoDurationTime;
                ImageLoadHelper.getInstance().displayImageUnchecked(thumbnailUrl, activity.videoPicture, R.drawable.ic_img_loading_small, R.drawable.ic_img_loading_small_failed);
            } else {
                // With items but no thumbnail, the video dialog is already closed and
                // setVisible(5) has already run, so only the message and the link dialog change
                // here.
                activity.wrongLinkText.setText(R.string.wronglink);
                activity.linkDialog.dismiss();
            }
        } else {
            activity.wrongLinkText.setText(R.string.wronglink);
            activity.linkDialog.dismiss();
        }
    }
}
