/*
 * Dispatches the comic reader's toolbar clicks by view id, each branch changing reading state held
 * on the CartoonPictureActivity. Back and title save history and close the screen. The hand-mode,
 * page-mode and orientation buttons flip rightToLeft and leftRightPageMode, reorder the image list
 * through convertImgListOrg or convertImgListLeft, and restore the saved position. The page
 * buttons switch chapter, and share and light open a panel or popup. Unlisted ids fall to default
 * and are ignored.
 */
package com.zalnoza.module.story.activity;

import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;

import com.zalnoza.R;
import com.zalnoza.util.BitmapUtil;
import com.zalnoza.util.PrefsStore;
import com.zalnoza.util.ToastUtil;
import com.zalnoza.widget.share.CustomSharePanel;
import com.zalnoza.widget.share.ShareContent;

class CartoonClickListener implements View.OnClickListener {

    final CartoonPictureActivity activity;

    CartoonClickListener(final CartoonPictureActivity activity) {
        this.activity = activity;
    }

	@Override
    public void onClick(final View v) { //NOPMD
        switch (v.getId()) {
        case R.id.read_back:
        case R.id.cartoon_title:
            // Result code 101 is returned to the caller, and reading history is saved with the
            // current chapter and savedIndex before the activity finishes.
            activity.setResult(101);
            activity.setReadHistory(activity.bookInfo.getBookId(), activity.currentChapterId, activity.savedIndex);
            activity.finish();
            break;
        case R.id.readHandModel:
        	activity.handModeButton.setClickable(false);
        	activity.hiddenTopAndBottomBar(); //NOPMD
        	// savedIndex is captured before the content is rebuilt, so the same page can be
        	// reselected afterwards.
        	final int curIdxForReadMode = activity.savedIndex;
        	// rightToLeft is reloaded from getReadMode, and the icon, direction call and toast are
        	// chosen from it: true gives the left-hand icon and left2Right, false gives the
        	// right-hand icon and right2Left.
        	activity.rightToLeft = activity.getReadMode();
        	if(activity.rightToLeft){
        		activity.handModeButton.setImageResource(R.drawable.read_lefthand);
        		activity.left2Right();
        		ToastUtil.showImageToast(activity, R.drawable.read_handmodel_right);
            }else{
            	activity.handModeButton.setImageResource(R.drawable.read_righthand);
            	activity.right2Left();
            	ToastUtil.showImageToast(activity, R.drawable.read_handmodel_left);
            }
        	// Content is rebuilt in left-right form (true) and then moved back to the remembered
        	// index.
        	activity.setCartoonContent(true);
			activity.setCartoonContentSelection(curIdxForReadMode);
            break;
        // The previous-page button loads the next chapter when reading right to left, and the
        // previous chapter otherwise; dismissBlocked and firstLoadPending are set before the
        // chapter loads.
        case R.id.cartoonPrePage: 
        	activity.clearFlag();
        	activity.dismissBlocked = true;
            if(activity.rightToLeft){
            	
            	activity.firstLoadPending = true;
        		activity.showNextChapter();
                // start the next chapter
            }else{
            	activity.firstLoadPending = true;
        		activity.showPreviousChapter();
                // start the previous chapter
            }
            break;
        // Mirror of the previous-page case: right to left goes to the previous chapter, left to
        // right to the next.
        case R.id.cartoonForwrdPage:
        	activity.dismissBlocked = true;
            // clear the flag and switch chapter depending on the reading direction
            activity.clearFlag();
            if(activity.rightToLeft){
            	activity.firstLoadPending = true;
        		activity.showPreviousChapter();
        		// start the previous chapter
            }else{
            	activity.firstLoadPending = true;
        		activity.showNextChapter();
                // start the next chapter
            }
            
            break;
        case R.id.readShare:
        	// The share image is a capture of the current screen, and the file name is the current
        	// time in milliseconds plus ".jpg", for example 123456789.jpg.
        	activity.shareButton.setClickable(false);
            final ShareContent shareContent = new ShareContent();
            shareContent.setSharePanelMode(ShareContent.SharePanelMode.Black);
            shareContent.setShareContentMode(ShareContent.ShareContentMode.photo);
            shareContent.setConfigurationLandsacpe(activity.isLandscape);
            shareContent.setShareContentTitle(activity.bookTitle);
            shareContent.setShareContentImage(BitmapUtil.captureScreen(activity));
            final String shareFileName = System.currentTimeMillis() + ".jpg";
            CustomSharePanel panel = new CustomSharePanel(activity, activity, 
                    shareContent, R.string.share_picture, shareFileName, 0, null);
            // The capture is saved under that name only when captureScreen returned a bitmap; the
            // panel is shown either way.
            if (shareContent.getShareContentImage() != null) {
            	BitmapUtil.saveBitmap(activity, shareContent.getShareContentImage(), shareFileName, 0);
            }
            panel.showSharePanel();
        	break;
        case R.id.readLight:
            // Toggles the brightness popup; it is shown centred on currentView, and only when
            // currentView is non-null.
            if (activity.lightPopup.isShowing()) {
                activity.lightPopup.dismiss();
            }else {
            	if(activity.currentView!=null)
            		activity.lightPopup.showAtLocation(activity.currentView, Gravity.CENTER, 0, 0);
            }
            break;
        case R.id.readPageMode:
        	// Switches between up-down and left-right paging. Leaving left-right restores the
        	// original image order if it was reversed and forces left-to-right reading. Entering
        	// it reads the hand mode again and reverses the list when reading right to left.
        	activity.useLandscapeSetting = true;
        	activity.hiddenTopAndBottomBar(); //NOPMD
        	final int curIdxForEtChangeMode = activity.savedIndex;
            if(activity.leftRightPageMode){
            	if(activity.rightToLeft){activity.convertImgListOrg();}
            	activity.rightToLeft = false;
            	activity.readModeButton.setImageResource(R.drawable.read_model_landscape);
            	activity.leftRightPageMode = false;
            	ToastUtil.showImageToast(activity, R.drawable.read_pagemodel_ud);
            }else{
            	activity.rightToLeft = activity.getReadMode();
            	if(activity.rightToLeft){
            		activity.convertImgListLeft();
            		activity.handModeButton.setImageResource(R.drawable.read_righthand);
            	}
               	activity.readModeButton.setImageResource(R.drawable.read_model_portrait);
               	activity.leftRightPageMode = true;
               	ToastUtil.showImageToast(activity, R.drawable.read_pagemodel_lr);
                 
            }
            // The content is rebuilt for the new mode and the saved index reselected. The mode is
            // stored under "isReadPageMode_LeftRight", which the orientation branch reads back.
            activity.setCartoonContent(activity.leftRightPageMode);
            activity.setCartoonContentSelection(curIdxForEtChangeMode);
            PrefsStore.put(activity, "isReadPageMode_LeftRight", activity.leftRightPageMode);
        	break;
        case R.id.showLandscape:
            // pathView is given the new orientation, the opposite of the current isLandscape,
            // before its menu items are set.
            activity.pathView.isHor = !activity.isLandscape;
            activity.pathView.setItems(activity.menuButtons);
            // Going to landscape forces up-down, left-to-right reading and clears
            // useLandscapeSetting; the orientation request and the stored "isLandsacpe" flag
            // follow.
            if (!activity.isLandscape) { //NOPMD
            	if(activity.rightToLeft){activity.convertImgListOrg();}
            	activity.rightToLeft = false;
            	activity.leftRightPageMode = false;
            	activity.useLandscapeSetting = false;
                activity.readModeButton.setImageResource(R.drawable.read_model_landscape);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                PrefsStore.put(activity, "isLandsacpe", true);
            }else{
            	// Going to portrait restores the stored page mode, defaulting to left-right. In
            	// left-right mode the image order follows the hand mode; otherwise the original
            	// order and left-to-right reading return.
            	boolean isLeftMode = (Boolean)PrefsStore.get(activity, "isReadPageMode_LeftRight", true);
            	activity.leftRightPageMode = isLeftMode;
            	if(isLeftMode){
            		activity.rightToLeft = activity.getReadMode();
            		if(activity.rightToLeft){
                		activity.convertImgListLeft();
                		activity.handModeButton.setImageResource(R.drawable.read_righthand);
                	}else{
                		activity.convertImgListOrg();
                	}
                    activity.readModeButton.setImageResource(R.drawable.read_model_portrait);
                }else{
                	if(activity.rightToLeft){activity.convertImgListOrg();}
                	activity.rightToLeft = false;
                	activity.readModeButton.setImageResource(R.drawable.read_model_landscape);
                }
            	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            	PrefsStore.put(activity, "isLandsacpe", false);
            }
            break;
        default:
            break;
        }
    }
}
