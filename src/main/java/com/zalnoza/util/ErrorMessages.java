/*
 * Translates error codes into resource messages by index; getLanguage always returns "en".
 */
package com.zalnoza.util;

import android.content.Context;

import com.zalnoza.R;

public class ErrorMessages {

    public static String getLanguage(Context context) {
        String language = "en";
        return language;
    }

    /**
     * error_nums and error_options are parallel arrays matched by index. The first equal code
     * wins, and an unknown code is returned unchanged.
     */
    public static String translateError(Context context, String errCode) {
        String[] errorMessage;
        String[] errDesc;
        errorMessage = context.getResources().getStringArray(R.array.error_options);
        errDesc = context.getResources().getStringArray(R.array.error_nums);

        for (int i = 0; i < errDesc.length; i++) {
            if (errCode.equals(errDesc[i])) {
                errCode = errorMessage[i];
                break;
            }
        }
        return errCode;
    }

}
