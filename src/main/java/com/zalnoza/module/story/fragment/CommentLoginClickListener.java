/*
 * Opens the comment composer when the fragment's user is logged in, or the login screen otherwise.
 */
package com.zalnoza.module.story.fragment;

import android.content.Intent;
import android.view.View;

import com.zalnoza.R;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.story.activity.MyDialogActivity;

class CommentLoginClickListener implements View.OnClickListener {

    final DetailCommentFragment commentFragment;

    CommentLoginClickListener(DetailCommentFragment detailcommentfragment) {
        commentFragment = detailcommentfragment;
    }

    @Override
    public void onClick(View view) {
        if (commentFragment.loggedIn) {
            // Book name, language and author email go to MyDialogActivity under request code 2,
            // which slides in from the bottom over a static exit animation.
            Intent intent = new Intent(commentFragment.getActivity(), MyDialogActivity.class);
            intent.putExtra("bookName", commentFragment.bookName);
            intent.putExtra("lanuage", commentFragment.language);
            intent.putExtra("authorEmail", commentFragment.authorEmail);
            commentFragment.startActivityForResult(intent, 2);
            commentFragment.getActivity().overridePendingTransition(R.anim.push_bottom_in,
                    R.anim.push_static);
        } else {
            // Request code 203 is the same one CommentActionCallback uses for login.
            Intent intent = new Intent(commentFragment.getActivity(), LoginActivity.class);
            commentFragment.startActivityForResult(intent, 203);
        }
    }
}
