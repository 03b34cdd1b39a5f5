/*
 * Dispatches numbered actions from the post writer's views: picture counts and the photo grid,
 * image removal, emoji entry, resetting a failed upload and opening the picture chooser. Each case
 * casts its params array without checks, so callers must pass the types that case expects. Image
 * removal runs WriteImageRemoveTask on a new thread, which posts ListRefreshTask back to the main
 * looper. Emoji entry edits contentEdit when focusedField is 1, as set by
 * CommunityWriteFocusListener, and titleEdit otherwise.
 */
package com.zalnoza.module.community.activity;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.zalnoza.R;
import com.zalnoza.custom.CustomBottomView;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.community.adapter.EmojiGridAdapter;
import com.zalnoza.module.community.to.RankInfo;
import com.zalnoza.module.community.to.UploadItem;
import com.zalnoza.util.EmojiManager;

import java.util.List;

class CommunityWriteEventHandler extends ActionHandler {
    final CommunityWriteActivity activity;

    CommunityWriteEventHandler(CommunityWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int action, Object... params) {
        switch (action) {
            // params[0] is the number of newly chosen images, and remote images already in
            // imageUrls are added so the label shows the total: 3 chosen plus 2 URLs shows 5. A
            // null imageUrls counts as zero.
            case 1001:
                int number = (Integer) params[0];
                if (activity.imageUrls != null) {
                    number += activity.imageUrls.size();
                }
                // Concatenating with "" passes a string, because setText with a bare int would be
                // read as a string resource id.
                activity.choosePictureText.setText("" + number);
                activity.selectedImageCountText.setText("" + number);
                // The count summary replaces the grid here; action 1005 switches back.
                activity.imageRelativeLayout.setVisibility(View.VISIBLE);
                activity.photoGrid.setVisibility(View.GONE);
                activity.photoAdapter.notifyDataSetChanged();
                break;
            // params are the image's url or path and its adapter position. The labels show
            // list.size() - 1 because the item is still in the list; ListRefreshTask removes it
            // later on the main thread.
            case 1003:
                String url = (String) params[0];
                int position = (Integer) params[1];
                List<UploadItem> list = activity.photoAdapter.getItems();
                activity.choosePictureText.setText("" + (list.size() - 1));
                activity.selectedImageCountText.setText("" + (list.size() - 1));
                // File deletion runs off the main thread, and the task posts the list update back
                // to the main looper.
                new Thread(new WriteImageRemoveTask(this, url, list, position)).start();
                break;
            case 1004:
                // params[0] holds one grid adapter per emoji page, and currentPage picks the page
                // that the click index refers to.
                if (activity.focusedField == 1) {
                    List<EmojiGridAdapter> arrayGridAdapter = (List<EmojiGridAdapter>) params[0];
                    int clickPosition = (Integer) params[1];
                    final RankInfo info = (RankInfo) arrayGridAdapter
                            .get(activity.currentPage).getItem(clickPosition);
                    // The delete icon removes one character before the cursor. If that character
                    // is the ']' closing a code, everything from its '[' to the cursor is removed.
                    if (info.getLevel() == R.drawable.face_del_icon) {
                        int selection = activity.contentEdit.getSelectionStart();
                        String text = activity.contentEdit.getText().toString();
                        if (selection > 0) {
                            // Example: text "ab[x]" with the cursor at 5 gives text2 "]", start 2
                            // and the first ']' after it at 4, so characters 2 to 5 are deleted.
                            // With no '[' before the cursor, only one character goes.
                            String text2 = text.substring(selection - 1, selection);
                            int start = text.lastIndexOf("[", selection - 1);
                            if ("]".equals(text2) && start >= 0
                                    && text.indexOf("]", start) == selection - 1) {
                                int end = selection;
                                activity.contentEdit.getText()
                                        .delete(start, end);
                                // Returns from onAction, so the insertion code below does not run
                                // for this click.
                                return;
                            }
                            activity.contentEdit.getText().delete(
                                    selection - 1, selection);
                        }

                    }
                    // A blank name inserts nothing. Otherwise the icon span goes at the cursor,
                    // and is simply appended when the field is empty or the cursor is at the end.
                    if (!TextUtils.isEmpty(info.getName())) {
                        int currentPosition = activity.contentEdit.getSelectionStart();
                        SpannableString spanStr = EmojiManager.getInstance().buildIconSpan(activity, info.getLevel(), info.getName());
                        String value = activity.contentEdit.getText().toString();
                        {
                            if (value.equals("")) {
                                activity.contentEdit.append(spanStr);
                                return;
                            }
                            if (value.length() == currentPosition) {
                                activity.contentEdit.append(spanStr);
                                return;
                            }
                            // For a cursor in the middle, the field is cleared and rebuilt from
                            // the two halves, each passed through toEmojiText, with the new span
                            // between them. Example: "hello" with the cursor at 2 splits into "he"
                            // and "llo".
                            String first = value.substring(0, currentPosition);
                            String last = value.substring(currentPosition, value.length());
                            SpannableString firstString = EmojiManager.getInstance().toEmojiText(activity.activityContext, first);
                            SpannableString lastString = EmojiManager.getInstance().toEmojiText(activity.activityContext, last);
                            activity.contentEdit.setText("");
                            activity.contentEdit.append(firstString);
                            activity.contentEdit.append(spanStr);
                            // offset is read before the tail is appended, so the cursor ends right
                            // after the inserted icon.
                            int offset = activity.contentEdit.getText().toString().length();
                            activity.contentEdit.append(lastString);
                            activity.contentEdit.setSelection(offset);
                        }
                    }
                } else {

                    // Same deletion and insertion steps as above, applied to titleEdit.
                    List<EmojiGridAdapter> arrayGridAdapter = (List<EmojiGridAdapter>) params[0];
                    int clickPosition = (Integer) params[1];
                    final RankInfo info = (RankInfo) arrayGridAdapter
                            .get(activity.currentPage).getItem(clickPosition);
                    if (info.getLevel() == R.drawable.face_del_icon) {
                        int selection = activity.titleEdit.getSelectionStart();
                        String text = activity.titleEdit.getText().toString();
                        if (selection > 0) {
                            String text2 = text.substring(selection - 1, selection);
                            int start = text.lastIndexOf("[", selection - 1);
                            if ("]".equals(text2) && start >= 0
                                    && text.indexOf("]", start) == selection - 1) {
                                int end = selection;
                                activity.titleEdit.getText()
                                        .delete(start, end);
                                return;
                            }
                            activity.titleEdit.getText().delete(
                                    selection - 1, selection);
                        }

                    }
                    if (!TextUtils.isEmpty(info.getName())) {
                        int currentPosition = activity.titleEdit.getSelectionStart();
                        SpannableString spanStr = EmojiManager.getInstance().buildIconSpan(activity, info.getLevel(), info.getName());
                        String value = activity.titleEdit.getText().toString();
                        {
                            if (value.equals("")) {
                                activity.titleEdit.append(spanStr);
                                return;
                            }
                            if (value.length() == currentPosition) {
                                activity.titleEdit.append(spanStr);
                                return;
                            }
                            String first = value.substring(0, currentPosition);
                            String last = value.substring(currentPosition, value.length());
                            SpannableString firstString = EmojiManager.getInstance().toEmojiText(activity.activityContext, first);
                            SpannableString lastString = EmojiManager.getInstance().toEmojiText(activity.activityContext, last);
                            activity.titleEdit.setText("");
                            activity.titleEdit.append(firstString);
                            activity.titleEdit.append(spanStr);
                            int offset = activity.titleEdit.getText().toString().length();
                            activity.titleEdit.append(lastString);
                            activity.titleEdit.setSelection(offset);
                        }
                    }
                }
                break;
            case 1005:
                // Shows the photo grid again and hides the count summary that action 1001 shows.
                activity.imageRelativeLayout.setVisibility(View.GONE);
                activity.photoGrid.setVisibility(View.VISIBLE);
                activity.photoAdapter.notifyDataSetChanged();
                break;
            case 1007:
                // params[0] is the failed item. Every adapter item with the same file path is
                // reset to not uploaded and not loaded, so any duplicates are reset too.
                UploadItem item = (UploadItem) params[0];
                List<UploadItem> fileList = activity.photoAdapter.getItems();
                for (int i = 0; i < fileList.size(); i++) {
                    if (fileList.get(i).getFilePath().equals(item.getFilePath())) {
                        fileList.get(i).setUploadSuccess(false);
                        fileList.get(i).setLoaded(false);
                    }
                }
                activity.photoAdapter.setMode("0");
                activity.photoAdapter.notifyDataSetChanged();
                break;
            case 1008:
                // ignore repeated clicks within two seconds
                if (System.currentTimeMillis() - ClickGuard.lastClickTime > 2000L) {
                    // The chooser's choices come back through PictureChooserHandler, which holds
                    // this handler in order to reach the activity.
                    CustomBottomView customBottomView = new CustomBottomView(
                            activity, "0", new PictureChooserHandler(this));
                    customBottomView.show();
                    // The guard time is static and is updated only when the view actually opens.
                    ClickGuard.lastClickTime = System.currentTimeMillis();
                }
                break;
        }
    }
}
