/*
 * Shows toasts with app-specific layouts, reusing one static Toast for every call. Each method
 * inflates a fresh view, puts the text or image into it, then sets gravity, duration and that view
 * on the shared Toast before showing it, so every call reconfigures the same Toast object. The
 * resource-id overloads resolve the string and delegate to the text methods.
 */
package com.zalnoza.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnoza.R;
import com.zalnoza.module.BaseActivity;

public class ToastUtil {

    /**
     * Created lazily with the first caller's context and kept for the life of the process; later
     * callers' contexts are used only for inflating views.
     */
    public static Toast toast = null;

    /**
     * 文字提示,长时间效果
     *
     * @param mContext 上下文
     * @param mParam 文字内容
     */
    public static void showToast(Context mContext, String mParam) {
        // A null context or empty text does nothing.
        if (mContext != null && !TextUtils.isEmpty(mParam)) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View mLayout = inflater.inflate(R.layout.toast_text, null);
            ((TextView)mLayout.findViewById(R.id.textToast)).setText(mParam);
            if (null == toast)
                toast = new Toast(mContext);
            // Anchored to the bottom, 100 px above the edge.
            toast.setGravity(Gravity.BOTTOM, 0, 100);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(mLayout);
            toast.show();
        }
    }

    /**
     * 文字提示,短时间效果
     *
     * @param mContext 上下文
     * @param mParam 文字内容
     */
    public static void showShortToast(Context mContext, String mParam) {
        if (mContext != null && !TextUtils.isEmpty(mParam)) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View mLayout = inflater.inflate(R.layout.toast_text, null);
            ((TextView)mLayout.findViewById(R.id.textToast)).setText(mParam);
            if (null == toast)
                toast = new Toast(mContext);
            toast.setGravity(Gravity.BOTTOM, 0, 100);
            // Differs from showToast only in using LENGTH_SHORT.
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(mLayout);
            toast.show();
        }
    }

    /**
     * 通过资源ID显示文字,长时间效果
     *
     * @param mContext 上下文
     * @param resId 文字资源ID
     */
    public static void showToast(Context mContext, int resId) {
        // getResources() is called before showToast's null check, so mContext must not be null
        // here.
        String showText = mContext.getResources().getString(resId);
        showToast(mContext, showText);
    }

    /**
     * 通过资源ID显示文字，短时间效果
     *
     * @param mContext 上下文
     * @param resId 文字资源ID
     */
    public static void showShortToast(Context mContext, int resId) {
        String showText = mContext.getResources().getString(resId);
        showShortToast(mContext, showText);
    }

    /**
     * 以图片方式显示,短时间效果
     *
     * @param mActivity 上下文
     * @param resID 资源ID
     */
    public static void showImageToast(Activity mActivity, int resID) {
        // There is no null check here, so mActivity must be non-null; the image is set as the
        // background of the ImageView.
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View mLayout = inflater.inflate(R.layout.toast_image, null);
        ((ImageView)mLayout.findViewById(R.id.imageToast)).setBackgroundResource(resID);
        if (null == toast)
            toast = new Toast(mActivity);
        // Centered on screen with no offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(mLayout);
        toast.show();
    }


    /**
     * VerificationCode Toast提示
     * @param mContext 上下文（必须为 Activity）
     * @param mParam 文字内容
     */
    public static void showVerificationToast(Context mContext, String mParam) {
        if (mContext != null && !TextUtils.isEmpty(mParam)) {
            // mContext must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            // The text view is made BaseActivity.screenWidth wide and wraps its height, and the
            // toast sits at the top edge.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BaseActivity.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            View mLayout = inflater.inflate(R.layout.toast_verification_text, null);
            TextView mTextView = ((TextView)mLayout.findViewById(R.id.textVerificationToast));
            mTextView.setLayoutParams(params);
            mTextView.setText(mParam);
            if (null == toast)
                toast = new Toast(mContext);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(mLayout);
            toast.show();
        }
    }

}
