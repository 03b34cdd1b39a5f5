/*
 * Reacts to the picture grid on the detail screen. Type 0 shows an over-limit toast and type 1
 * updates the count on the done button; other types only reach the base handler.
 */
package com.zalnoza.module.community.activity;

import com.zalnoza.R;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.util.ToastUtil;

class PictureDetailEventHandler extends ActionHandler {
    final PictureDetailShowActivity activity;

    PictureDetailEventHandler(PictureDetailShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int type, Object... params) {
        super.onAction(type, params);
        switch (type) {
            // Type 0 is the over-limit warning. A maxImages of 8 selects the community wording;
            // any other limit selects the photo wording.
            case 0:
                if (activity.maxImages == 8) {
                    ToastUtil.showShortToast(activity, R.string.community_choose_more);

                } else {
                    ToastUtil.showShortToast(activity, R.string.photo_choose_more);
                }
                break;
            case 1:
                // params[0] is the selected count. A count of 3 gives the done label followed by
                // "(3)", and zero shows the label alone.
                int selectedCount = (Integer) params[0];
                String str = activity.getResources().getString(
                        R.string.community_choose_com);
                if (selectedCount > 0) {
                    str += "(" + selectedCount + ")";
                }
                activity.okButton.setText(str);

                break;
        }
    }
}
