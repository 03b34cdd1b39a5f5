/*
 * Dispatches actions from DetailCommentFragment's comment list by code. Code 0 clears the comment
 * cache and opens login with request 203, code 1 opens the detail of the comment at params[0] with
 * request 1, and the praise view's id likes a comment. Each call first resets totalCount to 0, and
 * the like branch then holds the new count there.
 */
package com.zalnoza.module.story.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.story.activity.CommentDetailActivity;
import com.zalnoza.usertools.common.to.CommentJsonTO;
import com.zalnoza.usertools.community.CommentApi;
import com.zalnoza.util.PraiseAnimator;

class CommentActionCallback extends ActionHandler {

    final DetailCommentFragment commentFragment;

    CommentActionCallback(DetailCommentFragment detailcommentfragment) {
        commentFragment = detailcommentfragment;
    }

    @Override
    public void onAction(int action, Object... params) {
        commentFragment.totalCount = 0;
        switch (action) {
            // 登录
            case 0: {
                CommentApi.getInstance().clearCache();
                // 打開登入Activity
                Intent intent = new Intent(commentFragment.getActivity(), LoginActivity.class);
                commentFragment.startActivityForResult(intent, 203);
                break;
            }
            // 查看评论详细
            case 1: {
                int commentListPosition = (Integer) params[0];
                CommentJsonTO commentInfo = commentFragment.commentAdapter.getComments().get(commentListPosition);
                Intent intent = new Intent(commentFragment.getActivity(), CommentDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("comment", commentInfo);
                bundle.putString("commentBookName", commentFragment.bookName);
                bundle.putInt("position", commentListPosition);
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                commentFragment.startActivityForResult(intent, 1);
                break;
            }
            //点赞
            case R.id.detailCommentPraiseNoemaliv: {
                // The like branch reads params[1] to params[3] (list position, praise icon, count
                // text); params[0] is not read.
                int commentListPosition = (Integer) params[1];
                ImageView imageView = (ImageView) params[2];
                TextView textView = (TextView) params[3];
                CommentJsonTO comment = commentFragment.commentAdapter.getComments().get(commentListPosition);
                // Only a comment still at "0" is liked: it is marked "1", and its count is raised
                // and animated at once, e.g. 4 becomes 5, before the server call.
                if (comment.getCommentPraiseOk().equals("0")) {
                    comment.setCommentPraiseOk("1");
                    commentFragment.totalCount = comment.getLikeCount() + 1;
                    comment.setLikeCount(commentFragment.totalCount);
                    PraiseAnimator.showPraised(imageView, textView, commentFragment.totalCount,
                            9999);
                    // No callback is given, so nothing here reacts to the server's answer.
                    CommentApi.getInstance().addLike(commentFragment.getActivity(),commentFragment.bookName,commentFragment.language,comment.getCommentDetailId(),null);
                }
                break;
            }
        }
    }
}
