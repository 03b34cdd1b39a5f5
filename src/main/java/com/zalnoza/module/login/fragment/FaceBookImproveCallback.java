/*
 * Handles the server reply to the Facebook account completion request sent from
 * FaceBookImproveFragment. notifyData casts the payload to UserJsonTO and passes it to
 * handleResponse. handleResponse works directly on the fragment's loading dialog, edit fields and
 * prompt fields. A status of "1" uploads the pending avatar and closes the activity. Any other
 * status marks the failing fields and joins every known error text into one toast. A null reply
 * only dismisses the dialog, and any exception thrown while handling is swallowed.
 */
package com.zalnoza.module.login.fragment;

import android.text.TextUtils;

import com.zalnoza.R;
import com.zalnoza.util.ErrorMessages;
import com.zalnoza.util.ToastUtil;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.common.to.UserJsonTO;

import java.util.Map;

class FaceBookImproveCallback implements ResultCallback {

    /**
     * Fragment whose views and prompt fields this callback reads and writes; every non-null reply
     * goes through its getActivity().
     */
    final FaceBookImproveFragment fragment;

    FaceBookImproveCallback(FaceBookImproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyData(Object data) {
        handleResponse((UserJsonTO) data);
    }

    @Override
    public void onRequestFailed(Exception e) {

    }

    public void handleResponse(final UserJsonTO userJsonTO) {
        try {
            if (userJsonTO == null) {
                fragment.loadingDialog.dismiss();
            } else if ("1".equals(userJsonTO.getStatus())) {
                UserAccountService.getInstance().uploadPendingAvatar(fragment.getActivity());
                fragment.getActivity().finish();
            } else {
                // Stays "" when the reply has no message map, so only prompts already stored on
                // the fragment can reach the toast.
                String result = "";
                Map<String, String> messageMap = userJsonTO.getMessageMap();
                if (messageMap != null) {
                    result = messageMap.get("result");
                    // Only a non-empty result code is translated. A missing key leaves result
                    // null, which the isEmpty check further down treats the same as "".
                    if (!TextUtils.isEmpty(result)) {
                        result = ErrorMessages.translateError(fragment.getActivity(), result);
                    }
                    //获取邮箱校验返回结果
                    String email = messageMap.get("email");
                    // Each field prompt is assigned only when its key has text, so a prompt left
                    // on the fragment by an earlier reply is kept and joined again.
                    if (email != null && email.length() != 0) {
                        fragment.emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, fragment.getActivity().getResources().getDrawable(R.drawable.txt_prompt), null);
                        fragment.emailPrompt = ErrorMessages.translateError(fragment.getActivity(), email);
                        fragment.emailEdit.setTag("prompt");
                    }
                    //获取用户名校验返回结果
                    String userName = messageMap.get("userName");
                    if (userName != null && userName.length() != 0) {
                        fragment.userNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, fragment.getActivity().getResources().getDrawable(R.drawable.txt_prompt), null);
                        fragment.userPrompt = ErrorMessages.translateError(fragment.getActivity(), userName);
                        fragment.userNameEdit.setTag("prompt");
                    }

                    String FBaccount = messageMap.get("FBaccount");
                    if (FBaccount != null && FBaccount.length() != 0) {
                        // The Facebook account error has no edit field here, so only its text is
                        // stored, with no icon or tag.
                        fragment.fbAccountPrompt = ErrorMessages.translateError(fragment.getActivity(), FBaccount);
                    }
                }

                // Parts are joined in a fixed order (result, email, user name, Facebook account),
                // each followed by "\r\n".
                StringBuffer error = new StringBuffer();
                if (!TextUtils.isEmpty(result)) {
                    error.append(result);
                    error.append("\r\n");
                }
                if (!TextUtils.isEmpty(fragment.emailPrompt)) {
                    error.append(fragment.emailPrompt);
                    error.append("\r\n");
                }

                if (!TextUtils.isEmpty(fragment.userPrompt)) {
                    error.append(fragment.userPrompt);
                    error.append("\r\n");
                }

                if (!TextUtils.isEmpty(fragment.fbAccountPrompt)) {
                    error.append(fragment.fbAccountPrompt);
                    error.append("\r\n");
                }

                String errors = error.toString();
                if (!TextUtils.isEmpty(errors)) {
                    // Drops the last separator: parts "A" and "B" give "A\r\nB\r\n" (8 chars), cut
                    // by 2 to "A\r\nB". An empty buffer skips this, since substring(0, -2) would
                    // throw.
                    errors = errors.substring(0, errors.length() - "\r\n".length());
                }
                // The dialog is dismissed before the toast, and the toast call runs even when
                // errors is empty.
                fragment.loadingDialog.dismiss();
                ToastUtil.showVerificationToast(fragment.getActivity(), errors);
            }
        } catch (Exception e) {
        }
    }
}
