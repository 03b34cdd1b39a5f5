/*
 * Dispatches numbered actions from the detail screen's child views to CommunityDetailActivity,
 * reading and writing the activity's fields directly. The codes cover the image count, image
 * removal, emoji entry and deletion, preview, upload reset, the add-image menu, block flags, and
 * taps on a reply item or its avatar. Each case casts its own data elements, so callers must send
 * the types that case expects.
 */
package com.zalnoza.module.community.activity;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalnoza.R;
import com.zalnoza.custom.CustomBottomView;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.community.adapter.EmojiGridAdapter;
import com.zalnoza.module.profile.activity.OtherUserHomeActivity;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.util.EmojiManager;

import java.io.Serializable;
import java.util.List;

/**
 * CommunityDetailActivity 操作的ActionHandler
 *
 *
 */
class CommunityEventHandler extends com.zalnoza.module.base.ActionHandler {

    final CommunityDetailActivity activity;

    CommunityEventHandler(CommunityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int action, Object... data) {
        switch (action) {
            case 1001://评论图片个数
                // data[0] is the new image count. It goes into both count views, and the preview
                // container replaces the photo grid.
                int count = (int) data[0];
                activity.imageCountLayout.setVisibility(View.VISIBLE);
                activity.selectImageCountText.setVisibility(View.VISIBLE);
                activity.chooseImageText.setText(""+count);
                activity.selectImageCountText.setText(""+count);
                activity.imageContainer.setVisibility(View.VISIBLE);
                activity.photoGridView.setVisibility(View.GONE);
                break;
            case 1003://移除已选图片
                String filePath = (String) data[0];
                int imagePosition = (int) data[1];
                List<com.zalnoza.module.community.to.UploadItem> photoItems = activity.replyImageAdapter.getItems();
                // The adapter's own list is handed over. The file is deleted on a new thread, and
                // ImageRemoveTask then removes entry imagePosition from that same list on the main
                // thread.
                new Thread(new ImageDeleteTask(this, filePath, photoItems, imagePosition)).start();
                break;
            case 1004://选择表情
                List<EmojiGridAdapter> adapterList = (List<com.zalnoza.module.community.adapter.EmojiGridAdapter>) data[0];
                int position = (int) data[1];
                // data[0] holds one adapter per emoji page and data[1] the cell index. The item is
                // read from the adapter of activity.currentPage, and its level is compared with a
                // drawable id.
                final com.zalnoza.module.community.to.RankInfo emojiItem = (com.zalnoza.module.community.to.RankInfo) adapterList.get(activity.currentPage).getItem(position);
                if (emojiItem.getLevel() == (R.drawable.face_del_icon)) {
                    int selection = activity.replyEditText.getSelectionStart();
                    String text = activity.replyEditText.getText().toString();
                    // With the cursor at 0, nothing is deleted.
                    if (selection > 0) {
                        // When the character before the cursor is "]" and a "[" precedes it, the
                        // whole tag from that "[" is removed; in every other case one character is
                        // removed.
                        String text2 = text.substring(selection - 1, selection);
                        // Example: for text "ab[smile]" with the cursor at 9, the character at 8
                        // is "]" and lastIndexOf("[", 8) is 2, so the range 2 to 9 is deleted,
                        // leaving "ab".
                        int start = text.lastIndexOf("[", selection - 1);
                        if ("]".equals(text2) && start >= 0) {
                            int end = selection;
                            activity.replyEditText.getText().delete(start, end);
                            // This break leaves the whole switch, so the name check below is
                            // skipped after a tag deletion. After a single-character deletion,
                            // execution continues into that check.
                            break;
                        } else {
                            activity.replyEditText.getText().delete(selection - 1,
                                    selection);
                        }
                    }
                }
                if (!TextUtils.isEmpty(emojiItem.getName())) {
                    int selection = activity.replyEditText.getSelectionStart();
                    SpannableString ss = EmojiManager.getInstance().buildIconSpan(activity,
                            emojiItem.getLevel(), emojiItem.getName());
                    String text = activity.replyEditText.getText().toString();
                    if (text.equals("")) {//未输入情况
                        activity.replyEditText.append(ss);
                    } else if (text.length() == selection) {//光标在结尾动作
                        activity.replyEditText.append(ss);
                    } else {//光标在中间
                        // With the cursor in the middle, the field is rebuilt: both halves are
                        // re-parsed into emoji spans by toEmojiText, the text is cleared, and then
                        // the start, the new span and the end are appended in that order.
                        String textStart = text.substring(0, selection);
                        String textEnd = text.substring(selection, text.length());
                        SpannableString startSpan = EmojiManager.getInstance().toEmojiText(
                                activity.context, textStart);
                        SpannableString endSpan = EmojiManager.getInstance().toEmojiText(
                                activity.context, textEnd);
                        activity.replyEditText.setText("");
                        activity.replyEditText.append(startSpan);
                        activity.replyEditText.append(ss);
                        // This length is the position just past the inserted span, so the cursor
                        // stays right after the emoji. For example, "abcd" with the cursor at 2
                        // becomes "ab", span, "cd", with the cursor at 2 plus the span's length.
                        int start = activity.replyEditText.getText().toString().length();
                        activity.replyEditText.append(endSpan);
                        activity.replyEditText.setSelection(start);
                    }
                }
                break;
            case 1005:
                // Reverses the swap made by action 1001, showing the photo grid again.
                activity.imageContainer.setVisibility(View.GONE);
                activity.photoGridView.setVisibility(View.VISIBLE);
                break;
            case 1006://去预览
                int index = (int) data[0];
                List<String> imagePaths = (List<String>) data[1];
                Intent intent = new Intent(activity, PictureSelectShowActivity.class);
                // The path list is cast to Serializable for the extra, so a List type that is not
                // Serializable fails at this cast.
                intent.putExtra("List", (Serializable) imagePaths);
                intent.putExtra("ID", index);
                activity.startActivity(intent);
                break;
            case 1007://重置图片上传状态
                com.zalnoza.module.community.to.UploadItem upItem = (com.zalnoza.module.community.to.UploadItem) data[0];
                List<com.zalnoza.module.community.to.UploadItem> uploadItems = activity.replyImageAdapter.getItems();
                // Every item whose path equals the given one is marked not uploaded and not
                // loaded, so duplicates are all reset. The items need a non-null file path, since
                // equals is called on it.
                for (int i = 0; i < uploadItems.size(); i++) {
                    if (uploadItems.get(i).getFilePath().equals(upItem.getFilePath())) {
                        uploadItems.get(i).setUploadSuccess(false);
                        uploadItems.get(i).setLoaded(false);
                    }
                }
                activity.replyImageAdapter.setMode("0");
                activity.replyImageAdapter.notifyDataSetChanged();
                break;
            case 1008://添加图片列表菜单显示
                // Opens the bottom menu at most once per 2000 ms, using the shared
                // ClickGuard.lastClickTime. For example, a tap 1500 ms after the last opening is
                // ignored, while one at 2500 ms opens it. The timestamp changes only when the menu
                // opens.
                if (System.currentTimeMillis() - ClickGuard.lastClickTime > 2000) {
                    new CustomBottomView(activity, "0", new CommunityMenuHandler(this)).show();
                    ClickGuard.lastClickTime = System.currentTimeMillis();
                }
                break;
            case 1101:
                // Actions 1101 and 1102 only set the block flags to 1; nothing in this handler
                // clears them.
                activity.blockPostFlag = 1;
                break;
            case 1102:
                activity.blockUserFlag = 1;
                break;
            case 10001://点击回复列表项
                int clickPosition = (int) data[0];
                // While inputHidden is set, a tap only clears the flag and opens nothing, so that
                // tap is used up.
                if(activity.inputHidden) {
                    activity.inputHidden = false;
                    break;
                }
                // Without loginParam, goLogin(2) is called instead of opening the reply box.
                if (activity.loginParam != null) {
                    CommunityJsonTO info = (CommunityJsonTO) activity.replyListAdapter.getReplies().get(clickPosition);
                    if (info != null) {
                        // Condition for user reply to discussion
                        activity.isPostReply = false;
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        // The reply input replaces editLayout and gets focus and the soft
                        // keyboard. The target reply's email and reply id are stored on the
                        // activity, and the hint shows "@" plus the user name.
                        activity.editLayout.setVisibility(View.GONE);
                        activity.replyInputLayout.setVisibility(View.VISIBLE);
                        activity.replyEditText.requestFocus();
                        imm.showSoftInput(activity.replyEditText, 0);
                        activity.replyEditText.setHint("@" + info.getUserName());
                        activity.replyToEmail = info.getEmail();
                        activity.replyToReplyId = info.getReplyId();
                    }
                } else {
                    activity.goLogin(2);
                }
                break;
            case 10002://回复列表项 头像被点击
                // data[0] is the reply's index in replyListAdapter's list.
                int position2 = (int) data[0];
                com.zalnoza.usertools.common.to.CommunityJsonTO info2 = (CommunityJsonTO) activity.replyListAdapter.getReplies().get(position2);
                // Jump to OtherUserHomeActivity pass the email parameter
                Intent intent2 = new Intent(activity, OtherUserHomeActivity.class);
                intent2.putExtra("email", info2.getEmail());
                activity.startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
