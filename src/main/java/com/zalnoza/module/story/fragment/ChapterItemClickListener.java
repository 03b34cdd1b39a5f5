/*
 * Handles taps on the chapter list. After a two-second guard shared through ClickGuard, it saves
 * the list's scroll position on the fragment. A chapter whose status is not "0" shows the
 * fragment's update dialog instead of opening. A chapter with status "0" opens
 * CartoonPictureActivity with its order, title, id and the whole book, under request code 1. A
 * missing or empty chapter list on the book shows a try-later toast.
 */
package com.zalnoza.module.story.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalnoza.R;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.story.activity.CartoonPictureActivity;
import com.zalnoza.usertools.common.to.FamesStoryJsonTO;
import com.zalnoza.util.ToastUtil;

import java.util.List;

class ChapterItemClickListener implements AdapterView.OnItemClickListener {

    final DetailChaptersFragment chaptersFragment;

    ChapterItemClickListener(DetailChaptersFragment detailchaptersfragment) {
        chaptersFragment = detailchaptersfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // ClickGuard.lastClickTime is a shared static, so a tap within 2000 ms of any other
        // guarded click is ignored, including the summary page's read button.
        if ((System.currentTimeMillis() - ClickGuard.lastClickTime) > 2000) {
            ClickGuard.lastClickTime = System.currentTimeMillis();
            int order = chaptersFragment.convertPosition(position);
            // Saves the first visible row and that row's top offset, using 0 when no view
            // is found, so the list position can be restored later.
            chaptersFragment.firstVisiblePosition = chaptersFragment.chapterListView
                    .getFirstVisiblePosition();
            View v = chaptersFragment.chapterListView.getChildAt(0);
            chaptersFragment.firstVisibleTop = (v == null) ? 0 : v.getTop();
            List<FamesStoryJsonTO> chapters = chaptersFragment.book.getChild();
            if (chapters != null && !chapters.isEmpty()) {
                if (!"0".equals(chaptersFragment.chapters.get(position)
                        .getStatus())) {
                    chaptersFragment.showUpdateDialog();
                } else{
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(chaptersFragment.getActivity(), CartoonPictureActivity.class);
                    // The reader receives the order from convertPosition as chapterPosition, not
                    // the raw row position.
                    bundle.putInt("chapterPosition", order);
                    bundle.putString("chapterTitle", chaptersFragment.chapters.get(position).getTitle());
                    bundle.putString("chapterId", chaptersFragment.chapters.get(position).getChapterId());
                    bundle.putSerializable("bookJsonTO", chaptersFragment.book);
                    intent.putExtras(bundle);
                    chaptersFragment.startActivityForResult(intent, 1);
                }
            } else {
                ToastUtil.showShortToast(chaptersFragment.getActivity(),
                        R.string.prompt_try_later);
            }
        }
    }
}
