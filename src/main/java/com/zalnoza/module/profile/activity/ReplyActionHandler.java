/*
 * Dispatches NewReplyActivity's UI actions by integer code, with each code's arguments packed by
 * position in the varargs and cast without checks. The codes show the selected-photo count, delete
 * a picture on a worker thread, insert or delete emoji in the reply text, open the picture
 * preview, switch between the photo grid and the selection panel, reset a failed upload and open
 * the photo source menu.
 */
package com.zalnoza.module.profile.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.zalnoza.R;
import com.zalnoza.custom.CustomBottomView;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.community.activity.PictureSelectShowActivity;
import com.zalnoza.module.community.adapter.EmojiGridAdapter;
import com.zalnoza.module.community.to.RankInfo;
import com.zalnoza.module.community.to.UploadItem;
import com.zalnoza.util.EmojiManager;

import java.io.Serializable;
import java.util.List;

class ReplyActionHandler extends ActionHandler {

    final NewReplyActivity activity;

    ReplyActionHandler(NewReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int action, Object... value) {
        switch (action) {
            case 1001: {
                // value[0] is the selected count; it goes to both the chooser text and the badge,
                // and the selection panel replaces the grid.
                int selectedImageCount = (int) value[0];
                activity.choosePhotoLayout.setVisibility(View.VISIBLE);
                activity.selectedImageCount.setVisibility(View.VISIBLE);
                activity.choosePhotoText.setText(selectedImageCount + "");
                activity.selectedImageCount.setText(selectedImageCount + "");

                activity.photoSelectLayout.setVisibility(View.VISIBLE);
                activity.photoGrid.setVisibility(View.GONE);

                break;
            }

            case 1003: {
                String selectedImagePath = (String) value[0];
                int selectedImageIndex = (int) value[1];

                List<UploadItem> list = activity.photoAdapter.getItems();

                // Deletion runs on a new thread in DeletePictureRunnable, which is given this
                // handler, the path, the adapter's item list and the index.
                Thread t = new Thread(new DeletePictureRunnable(this, selectedImagePath, list, selectedImageIndex));

                t.start();

                break;
            }

            case 1004: {
                List adapters = (List) value[0];
                int position = (int) value[1];

                // value[0] holds one emoji page adapter per page; emojiPageIndex picks the page
                // and value[1] the cell. The cell's level is a drawable id and its name is the
                // emoji code.
                EmojiGridAdapter adapter = (EmojiGridAdapter) adapters.get(activity.emojiPageIndex);

                RankInfo user = (RankInfo) adapter.getItem(position);

                // The delete cell removes the character before the cursor, or a whole code when
                // that character is ']' and a '[' comes before it; at position 0 nothing is
                // removed.
                if (user.getLevel() == R.drawable.face_del_icon) {
                    int selection = activity.replyEditText.getSelectionStart();
                    String text = activity.replyEditText.getText().toString();
                    if (selection > 0) {
                        // The character just before the cursor.
                        String text2 = text.substring(selection - 1, selection);
                        int start = text.lastIndexOf("[", selection - 1);
                        // Delete a whole emoji code at once
                        if ("]".equals(text2) && start >= 0) {
                            // Deletes from the last '[' before the cursor up to the cursor; e.g.
                            // "ab[xy]" becomes "ab".
                            int end = selection;
                            activity.replyEditText.getText().delete(start, end);

                            // Returning skips the insert step; a one-character delete falls
                            // through to it.
                            return;
                        }
                        activity.replyEditText.getText().delete(selection - 1, selection);
                    }
                }

                if (!TextUtils.isEmpty(user.getName())) {
                    int selection = activity.replyEditText.getSelectionStart();
                    SpannableString spannableString = EmojiManager.getInstance().buildIconSpan(activity, user.getLevel(), user.getName());
                    String text = activity.replyEditText.getText().toString();

                    // Empty text or a cursor at the end just appends the emoji span.
                    if (text.equals("")) {
                        activity.replyEditText.append(spannableString);
                    } else if (text.length() == selection) {
                        activity.replyEditText.append(spannableString);
                    } else {

                        // Otherwise both halves around the cursor are re-rendered with toEmojiText
                        // so existing codes keep their icons, and the text is rebuilt as head, new
                        // emoji, tail; e.g. "ab|cd" becomes "ab", emoji, "cd", with the cursor
                        // right after the emoji.
                        String startStr = text.substring(0, selection);
                        String endStr = text.substring(selection, text.length());

                        SpannableString substring0 = EmojiManager.getInstance().toEmojiText(activity, startStr);
                        SpannableString substring1 = EmojiManager.getInstance().toEmojiText(activity, endStr);

                        activity.replyEditText.setText("");
                        activity.replyEditText.append(substring0);
                        activity.replyEditText.append(spannableString);

                        int selection0 = activity.replyEditText.getText().toString().length();
                        activity.replyEditText.append(substring1);
                        activity.replyEditText.setSelection(selection0);
                    }
                }

                break;
            }

            case 1006: {
                int selectedImageIndex = (int) value[0];
                List<String> urls = (List<String>) value[1];

                // The URL list goes under "List" and the start index under "ID".
                Intent intent = new Intent(activity,
                        PictureSelectShowActivity.class);
                intent.putExtra("List", (Serializable) urls);
                intent.putExtra("ID", selectedImageIndex);
                activity.startActivity(intent);

                break;
            }

            case 1005: {
                activity.photoSelectLayout.setVisibility(View.GONE);
                activity.photoGrid.setVisibility(View.VISIBLE);
                break;
            }

            case 1007: {
                UploadItem uploadBean = (UploadItem) value[0];
                List<UploadItem> list = activity.photoAdapter.getItems();

                // There is no break, so every item with the failed upload's file path is reset to
                // not uploaded and not loaded before the redraw.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getFilePath().equals(uploadBean.getFilePath())) {
                        int position = i;
                        list.get(position).setUploadSuccess(false);
                        list.get(position).setLoaded(false);
                    }
                }

                activity.photoAdapter.setMode("0");
                activity.photoAdapter.notifyDataSetChanged();

                break;
            }

            case 1008: {
                // A tap within 2000 ms of the stored lastClickTime is ignored; the time is stored
                // only when the dialog opens.
                if (System.currentTimeMillis() - ClickGuard.lastClickTime > 2000) {
                    CustomBottomView dialog = new CustomBottomView(activity, "0", new PhotoMenuHandler(this));
                    dialog.show();
                    ClickGuard.lastClickTime = System.currentTimeMillis();

                }
            }

            break;

        }
    }
}
