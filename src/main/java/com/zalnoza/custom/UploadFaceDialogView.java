package com.zalnoza.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zalnoza.R;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.profile.UploadTask;
import com.zalnoza.util.ImageLoadHelper;

/**
 * Shows the cropped picture while UploadTask sends it: type 2001 as the avatar, 2002 as the
 * profile background. The returned URL goes into the local user row, then the dialog closes.
 * UploadTask itself toasts a failed upload.
 */
public class UploadFaceDialogView extends DialogFragment implements UploadTask.FinishListener {

    private String facePath;
    private int type;
    private Context appContext;

    public void setFaceDrawable(String facePath, int type) {
        this.facePath = facePath;
        this.type = type;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_upload_face, null);
        ImageView faceImage = (ImageView) view.findViewById(R.id.iv_upload_face);
        ImageLoadHelper.getInstance().displayImageNoCache("file:///" + facePath, faceImage,
                type == 2002 ? R.drawable.user_home_bg : R.drawable.avatar);
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        appContext = getActivity().getApplicationContext();
        ParamTO params = UserAccountService.getInstance().getCurrentParams(appContext);
        // Only a logged-in user uploads; the dialog then stays until the upload finishes. It is
        // kept through a rotation, so the instance that the upload reports to is the one shown.
        if (params != null && facePath != null && savedInstanceState == null) {
            setCancelable(false);
            setRetainInstance(true);
            new UploadTask(appContext, this, type).execute(facePath, params.getToken());
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // The kept instance's old dialog would report its dismiss after the new one is shown.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onFinish(String result) {
        if (result != null && !"0".equals(result)) {
            if (type == 2002) {
                UserAccountService.getInstance().updateBackground(appContext, result);
            } else {
                UserAccountService.getInstance().updateAvatarUrl(appContext, result);
            }
        }
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
