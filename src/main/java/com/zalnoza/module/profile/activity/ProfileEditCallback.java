/*
 * Applies text entered in a ChangeAccountAlertDialog to ProfileDetailActivity. The content is
 * emoji-styled first; mode 1005 then updates the bio row, 1006 the location row, and any other
 * mode changes nothing.
 */
package com.zalnoza.module.profile.activity;

import android.text.SpannableString;

import com.zalnoza.dialog.ChangeAccountAlertDialog;
import com.zalnoza.util.EmojiManager;

class ProfileEditCallback implements ChangeAccountAlertDialog.OnAccountChangeListener {
    final ProfileDetailActivity activity;

    ProfileEditCallback(ProfileDetailActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onAccountChanged(int mode, String content) {
        SpannableString styledText = EmojiManager.getInstance().toEmojiText(activity, content);
        switch (mode) {
            case 1005:
                // The bio and the location both use the emoji-styled
                // text.
                activity.bioText.setText(styledText);
                break;
            // 1006 matches the mode that ProfileDetailActivity passes when it opens the location
            // dialog.
            case 1006:
                activity.locationText.setText(styledText);
                break;
        }
    }
}
