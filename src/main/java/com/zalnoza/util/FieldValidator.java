package com.zalnoza.util;

import android.content.Context;
import android.util.Patterns;

import com.zalnoza.R;

/**
 * Local checks for the account form fields. Each method returns the message to show, or null when
 * the value passes. Empty values are checked by the callers before they get here.
 */
public class FieldValidator {

    public static String validateEmail(Context context, String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches() ? null : context.getString(R.string.email_invalid);
    }

    /**
     * 3 to 20 characters: letters, digits, '.', '_' and '-'.
     */
    public static String validateUsername(Context context, String userName) {
        if (userName.length() < 3 || userName.length() > 20) {
            return context.getString(R.string.username_invalid_length);
        }
        return userName.matches("[\\p{L}\\p{N}._-]+") ? null : context.getString(R.string.username_invalid_chars);
    }

    /**
     * 6 to 20 characters, no white space.
     */
    public static String validatePassword(Context context, String password) {
        if (password.length() < 6 || password.length() > 20 || password.matches(".*\\s.*")) {
            return context.getString(R.string.password_invalid);
        }
        return null;
    }
}
