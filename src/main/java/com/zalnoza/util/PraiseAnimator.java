/*
 * Updates a like button's icon and count text, showing a count above maxNum as maxNum.
 */
package com.zalnoza.util;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoza.R;

@SuppressLint("NewApi")
public class PraiseAnimator {

    /**
     * Switches to the praised icon and pulses it 1 to 1.5 to 1 on both axes over one second.
     * Example: num 120 with maxNum 99 shows "99".
     */
    public static void showPraised(ImageView iv_user_praise,
                                   TextView tv_user_praise, int num, int maxNum) {
        iv_user_praise.setImageResource(R.drawable.praise);
        ObjectAnimator animX = ObjectAnimator.ofFloat(iv_user_praise, "scaleX", 1f, 1.5f, 1f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(iv_user_praise, "scaleY", 1f, 1.5f, 1f);
        animX.setDuration(1000).start();
        animY.setDuration(1000).start();
        String message = num > maxNum ? (maxNum + "") : (num + "");
        tv_user_praise.setText(message);
    }

    /**
     * Shows the normal icon. The text is blank only when remain and num are both 0; otherwise the
     * capped count is shown.
     */
    public static void showPraiseState(ImageView iv_user_praise, TextView tv_user_praise,
                                       int num, int maxNum, int remain) {
        iv_user_praise.setImageResource(R.drawable.praisenormol);
        if (remain == 0 && num == 0) {
            tv_user_praise.setText("");
        } else {
            String message = num > maxNum ? (maxNum + "") : (num + "");
            tv_user_praise.setText(message);
        }
    }

}
