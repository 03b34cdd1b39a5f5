/*
 * Dispatches list and emoji actions for the page currently shown in the works pager. Every action
 * first finds that page's holder through the view cached in pageViews under the current item
 * index. Action 1004 edits the reply input from the emoji grid. Action 10002 opens the home screen
 * of a reply's author. Action 10001 picks a reply as the target of the next comment, or asks for
 * login. Action 10001 only works together with SendCommentClickListener, which reads the
 * replyToWork, replyToEmail and replyToId fields it sets.
 */
package com.zalnoza.module.works.activity;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalnoza.R;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.community.adapter.EmojiGridAdapter;
import com.zalnoza.module.community.to.RankInfo;
import com.zalnoza.module.profile.activity.OtherUserHomeActivity;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.util.EmojiManager;

import java.util.List;

class WorksEventHandler extends ActionHandler {
    final WorksDetailActivity.WorksPagerAdapter owner;

    WorksEventHandler(WorksDetailActivity.WorksPagerAdapter worksPagerAdapter) {
        owner = worksPagerAdapter;
    }

    @Override
    public void onAction(int actionType, Object... data) {
        View pageView;
        // The holder always belongs to the visible page, never to the page that raised the action.
        int position = owner.activity.viewPager.getCurrentItem();
        // pageViews is keyed by the index as a string. For example, item 3 is looked up as "3". A
        // missing entry makes getTag below throw.
        pageView = owner.activity.pageViews.get("" + position);
        WorksDetailActivity.WorksPagerAdapter.PageViewHolder holder = (WorksDetailActivity.WorksPagerAdapter.PageViewHolder) pageView.getTag();
        switch (actionType) {
            case 1004: {
                // data[0] is the list of emoji grid adapters and data[1] the clicked cell.
                // emojiPageIndex selects which grid adapter is read.
                List<EmojiGridAdapter> emojiAdapters = (List<EmojiGridAdapter>) data[0];
                int clickPosition = (Integer) data[1];
                // emojiPageIndex selects the grid page currently shown. clickPosition indexes
                // within that page only.
                EmojiGridAdapter gridAdapter = emojiAdapters.get(owner.activity.emojiPageIndex);
                RankInfo info = (RankInfo) gridAdapter.getItem(clickPosition);
                // The delete cell removes text before the cursor. If the char just before the
                // cursor is "]" and a "[" comes before it, everything from the last such "[" up
                // to the cursor goes. For example, "hi[smile]" with the cursor at 9 deletes 2..9
                // and leaves "hi". Otherwise one char is removed.
                if (info.getLevel() == R.drawable.face_del_icon) {
                    int selection = holder.replyInput.getSelectionStart();
                    String text = holder.replyInput.getText().toString();
                    // With the cursor at 0, the delete cell removes nothing.
                    if (selection > 0) {
                        String subText = text.substring(selection - 1, selection);
                        int start = text.lastIndexOf("[", selection - 1);
                        if ("]".equals(subText) && start >= 0) {
                            holder.replyInput.getText().delete(start, selection);
                            // A whole bracketed token was removed, so the insertion step below is
                            // skipped.
                            break;
                        } else {
                            // After a single char is deleted the case goes on to the name check.
                            // The delete cell is expected to have an empty name, so nothing is
                            // inserted.
                            holder.replyInput.getText().delete(selection - 1, selection);
                        }
                    }
                }
                if (!TextUtils.isEmpty(info.getName())) {
                    // l is the cursor position where the emoji span is inserted.
                    int l = holder.replyInput.getSelectionStart();
                    SpannableString span = EmojiManager.getInstance().buildIconSpan(
                            owner.activity.appContext, info.getLevel(), info.getName()
                    );
                    String des = holder.replyInput.getText().toString();
                    if (des.equals("")) {
                        holder.replyInput.append(span);
                    } else if (des.length() == l) {
                        holder.replyInput.append(span);
                    } else {
                        // The text is split at the cursor and both halves are rebuilt with
                        // toEmojiText, so existing emoji codes stay as images after setText("").
                        String des_1 = des.substring(0, l);
                        String des_2 = des.substring(l, des.length());
                        SpannableString span_1 = EmojiManager.getInstance().toEmojiText(owner.activity.appContext, des_1);
                        SpannableString span_2 = EmojiManager.getInstance().toEmojiText(owner.activity.appContext, des_2);
                        holder.replyInput.setText("");
                        holder.replyInput.append(span_1);
                        holder.replyInput.append(span);
                        // before is measured after the prefix and the new span, so the cursor
                        // lands right after the inserted emoji. For example, "ab" with the cursor
                        // at 1 becomes "a" + span + "b", with the cursor just past the span.
                        int before = holder.replyInput.getText().toString().length();
                        holder.replyInput.append(span_2);
                        holder.replyInput.setSelection(before);
                    }
                }
                break;
            }
            case 10002: {
                // The guard is stamped before launching, unlike the avatar and illustration
                // listeners.
                if (System.currentTimeMillis() - ClickGuard.lastClickTime > 2000L) {
                    ClickGuard.lastClickTime = System.currentTimeMillis();
                    int wId = (Integer) data[0];
                    // data[0] is an index into the visible page's reply list, despite the name
                    // wId.
                    FamesWorkJsonTO work = holder.replyAdapter.getReplies().get(wId);
                    Intent intent = new Intent(owner.activity.appContext, OtherUserHomeActivity.class);
                    intent.putExtra("email", work.getEmail());
                    owner.activity.startActivity(intent);
                }
                break;
            }
            case 10001: {
                int wId = (Integer) data[0];
                // When inputHidden is set, this tap only clears the flag and does not open the
                // reply input.
                if (owner.activity.inputHidden) {
                    owner.activity.inputHidden = false;
                } else {
                    // The loginParam already stored on the activity is used. It is not re-read
                    // here, unlike in the reply click listeners.
                    if (owner.activity.loginParam != null) {
                        FamesWorkJsonTO work = holder.replyAdapter.getReplies().get(wId);
                        // A null entry in the reply list is skipped without any feedback.
                        if (work != null) {
                            // replyToWork false makes SendCommentClickListener send replyToEmail,
                            // which is this reply's email, and replyToId, which is its reply id,
                            // as the reply target.
                            owner.activity.replyToWork = false;
                            InputMethodManager imm = (InputMethodManager) owner.activity.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            holder.editBar.setVisibility(View.GONE);
                            holder.replyInputBar.setVisibility(View.VISIBLE);
                            holder.replyInput.requestFocus();
                            imm.showSoftInput(holder.replyInput, 0);
                            // The hint shows which user is being answered, for example "@name".
                            // ReplyClickListener later resets it to the general reply text.
                            holder.replyInput.setHint("@" + work.getUserName());
                            owner.activity.replyToEmail = work.getEmail();
                            owner.activity.replyToId = work.getReplyId();
                        }
                    } else {
                        // Without a stored login, goLogin(2) runs and the reply target stays
                        // unchanged.
                        owner.activity.goLogin(2);
                    }
                }
                break;
            }
        }
    }
}
