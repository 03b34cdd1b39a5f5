/*
 * Reacts to any comment data result by re-marking each comment in the fragment's adapter as
 * praised ("1") or not ("0") from the locally stored liked comment ids, then redrawing the list.
 * Failed requests are ignored.
 */
package com.zalnoza.module.story.fragment;

import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.CommentJsonTO;
import com.zalnoza.usertools.community.CommentApi;

import java.util.Iterator;
import java.util.List;

class CommentDataCallback implements ResultCallback {

    final DetailCommentFragment commentFragment;

    CommentDataCallback(DetailCommentFragment detailcommentfragment) {
        commentFragment = detailcommentfragment;
    }

    @Override
    public void notifyData(Object obj) {
        applyPraiseState((CommentJsonTO) obj);
    }

    @Override
    public void onRequestFailed(Exception exception) {
    }

    public void applyPraiseState(CommentJsonTO tmpComment) {
        List likedCommentIds = CommentApi.getInstance().getLikedCommentIds(commentFragment.getActivity());
        List chilData = ((List)commentFragment.commentAdapter.getComments());
        Iterator l = chilData.iterator();
        // Runs until the iterator is exhausted; each comment is reset to "0" first, so one no
        // longer among the liked ids loses its mark.
        do {

            if(!l.hasNext())
                break;
            com.zalnoza.usertools.common.to.CommentJsonTO tmpJsonComment = (com.zalnoza.usertools.common.to.CommentJsonTO)l.next();
            tmpJsonComment.setCommentPraiseOk("0");
            if(likedCommentIds.contains(tmpJsonComment.getCommentDetailId()))
                tmpJsonComment.setCommentPraiseOk("1");
        } while(true);
        commentFragment.commentAdapter.notifyDataSetChanged();
    }
}
