/*
 * Shows a three-item gender picker in a dialog and saves the choice through UserAccountService.
 * init must run before the dialog is shown, since onCreateDialog needs the context and the current
 * value. genderIndex holds the selection, starting from the current value, and the picker's
 * GenderPickListener is given this dialog. Confirm maps the index back to a string and lets
 * GenderChangeCallback handle the result.
 */
package com.zalnoza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.custom.pickerview.LoopView;
import com.zalnoza.usertools.community.UserAccountService;

import java.util.ArrayList;
import java.util.List;

public class ChangeAccountGenderAlertDialog extends DialogFragment implements View.OnClickListener {

    private Context context;
    private String selectedGender;
    /**
     * 性别
     */
    public LoopView genderPicker;
    public TextView confirmButton;
    public TextView cancelButton;

    int genderIndex = 0;

    List<String> genders = new ArrayList<>();
    OnGenderSelectListener listener;

    public void init(Context context, String selectedGender, OnGenderSelectListener listener) {
        this.context = context;
        this.selectedGender = selectedGender;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_account_gender, null);
        // Maps the stored text to a picker row: male gives 0, female gives 1, and an empty or
        // unknown value gives 2, the other row.
        if (TextUtils.isEmpty(selectedGender)) genderIndex = 2;
        else {
            if (getString(R.string.gender_male).equals(selectedGender)) genderIndex = 0;
            else if (getString(R.string.gender_female).equals(selectedGender)) genderIndex = 1;
            else genderIndex = 2;
        }
        initView(view);
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initView(View view) {
        cancelButton = (TextView) view.findViewById(R.id.btn_gender_cancel);
        confirmButton = (TextView) view.findViewById(R.id.btn_gender_confirm);
        genderPicker = (LoopView) view.findViewById(R.id.picker_gender);
        genderPicker.setNotLoop();
        genderPicker.setTextSize(18);
        genderPicker.setListener(new GenderPickListener(this));

        // This order must match the index mapping in onCreateDialog and onClick: male, female,
        // other.
        genders.add(getString(R.string.gender_male));
        genders.add(getString(R.string.gender_female));
        genders.add(getString(R.string.gender_other));

        // The cast holds because genders is created as an ArrayList.
        genderPicker.setArrayList((ArrayList<String>) genders);
        // Starts the picker on the row matched from the current value.
        genderPicker.setInitPosition(genderIndex);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public interface OnGenderSelectListener {
        /**
         * 回调选中性别
         */
        void onGenderSelected(String gender);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_gender_cancel:
                dismiss();
                break;
            case R.id.btn_gender_confirm:
                if (listener != null) {
                    // Index 2 leaves value empty, so choosing the other row saves an empty string
                    // rather than the other label.
                    String value = "";
                    if (genderIndex ==0) value = getString(R.string.gender_male);
                    else if (genderIndex  == 1) value = getString(R.string.gender_female);
                    // The loading dialog is shown before the request starts, and
                    // GenderChangeCallback receives it along with this dialog.
                    LoadingDialog dialog = LoadingDialog.newInstance(getString(R.string.saving));
                    dialog.show(getChildFragmentManager(), "");
                    UserAccountService.getInstance().updateGender(context, value, new GenderChangeCallback(this, dialog));
                }
            	// With a listener, GenderChangeCallback closes the dialog once the gender is saved,
            	// so a failed save leaves it open for another try.
            	if (listener == null) {
            	    dismiss();
            	}
                break;
            default:
                break;
        }
    }

}
