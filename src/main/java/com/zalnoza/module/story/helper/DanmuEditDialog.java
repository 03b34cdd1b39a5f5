/*
 * A dialog fragment for writing a danmu text and picking one of eight colours for the image whose
 * URL it receives. Cancel resumes danmu display through DanmuManager and closes the dialog.
 * Confirm with non-blank text does the same and then posts the trimmed text and the chosen colour
 * through the manager. A DanmuSendCallback receives the post's result. The radio group's change
 * listener keeps selectedColor in step with the checked button.
 */
package com.zalnoza.module.story.helper;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.custom.ColorChooseRadioButton;
import com.zalnoza.usertools.community.DanmuManager;

public class DanmuEditDialog extends DialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private EditText contentEdit;
    private RadioGroup colorGroup;
    private TextView confirmView;

    private ColorChooseRadioButton color1;
    private ColorChooseRadioButton color2;
    private ColorChooseRadioButton color3;
    private ColorChooseRadioButton color4;
    private ColorChooseRadioButton color5;
    private ColorChooseRadioButton color6;
    private ColorChooseRadioButton color7;
    private ColorChooseRadioButton color8;

    /**
     * The colour value read from the checked button; it starts as the first button's colour and is
     * sent as a decimal string.
     */
    private int selectedColor;

    private String imageUrl;

    /**
     * The URL goes into the fragment arguments rather than a field, so onCreate can read it back
     * when the system recreates the fragment.
     */
    public static DanmuEditDialog newInstance(String imageUrl) {
        DanmuEditDialog danmuEditDialog = new DanmuEditDialog();
        Bundle extra = new Bundle();
        extra.putString("imageUrl", imageUrl);
        danmuEditDialog.setArguments(extra);
        return danmuEditDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extra = getArguments();
        // Assumes the fragment was built through newInstance; with no arguments set, getArguments
        // returns null and this line throws.
        imageUrl = extra.getString("imageUrl");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated with a null parent because the Dialog built below becomes its
        // container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_danmu_edit, null);
        contentEdit = (EditText) view.findViewById(R.id.et_danmu_edit_content);
        colorGroup = (RadioGroup) view.findViewById(R.id.rg_danmu_edit_color_choose);
        color1 = (ColorChooseRadioButton) view.findViewById(R.id.ccrb_danmu_edit_color_choose_1);
        color2 = (ColorChooseRadioButton) view.findViewById(R.id.ccrb_danmu_edit_color_choose_2);
        color3 = (ColorChooseRadioButton) view.findViewById(R.id.ccrb_danmu_edit_color_choose_3);
        color4 = (ColorChooseRadioButton) view.findViewById(R.id.ccrb_danmu_edit_color_choose_4);
        color5 = (ColorChooseRadioButton) view.findViewById(R.id.ccrb_danmu_edit_color_choose_5);
        color6 = (ColorChooseRadioButton) view.findViewById(R.id.ccrb_danmu_edit_color_choose_6);
        color7 = (ColorChooseRadioButton) view.findViewById(R.id.ccrb_danmu_edit_color_choose_7);
        color8 = (ColorChooseRadioButton) view.findViewById(R.id.ccrb_danmu_edit_color_choose_8);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_danmu_edit_cancle);
        confirmView = (TextView) view.findViewById(R.id.tv_danmu_edit_confirm);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        colorGroup.setOnCheckedChangeListener(this);
        // Setting selectedColor directly below means it holds the first colour even if no change
        // callback runs for this initial check.
        color1.setChecked(true);
        selectedColor = color1.getColorChooseCenterColor();

        Dialog editDialog = new Dialog(getActivity(), R.style.dialog);
        editDialog.setContentView(view);
        // Touching outside the dialog does not close it, so a tap cannot drop the typed text.
        editDialog.setCanceledOnTouchOutside(false);
        return editDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_danmu_edit_cancle:
                DanmuManager.getInstance().resumeDanmu(getActivity());
                dismiss();
                break;
            case R.id.tv_danmu_edit_confirm:
                String content = contentEdit.getText().toString();
                // Blank or whitespace-only text does nothing, and the dialog stays open.
                if (!TextUtils.isEmpty(content.trim())) {
                    DanmuManager.getInstance().resumeDanmu(getActivity());
                    // The dialog is dismissed before the post is sent, so the send result reaches
                    // the callback after the dialog is gone.
                    dismiss();
                    DanmuManager.getInstance().postDanmu(getActivity(), imageUrl,
                            new DanmuSendCallback(DanmuEditDialog.this),
                            content.trim(), "" + selectedColor);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.ccrb_danmu_edit_color_choose_1:
                selectedColor = color1.getColorChooseCenterColor();
                break;
            case R.id.ccrb_danmu_edit_color_choose_2:
                selectedColor = color2.getColorChooseCenterColor();
                break;
            case R.id.ccrb_danmu_edit_color_choose_3:
                selectedColor = color3.getColorChooseCenterColor();
                break;
            case R.id.ccrb_danmu_edit_color_choose_4:
                selectedColor = color4.getColorChooseCenterColor();
                break;
            case R.id.ccrb_danmu_edit_color_choose_5:
                selectedColor = color5.getColorChooseCenterColor();
                break;
            case R.id.ccrb_danmu_edit_color_choose_6:
                selectedColor = color6.getColorChooseCenterColor();
                break;
            case R.id.ccrb_danmu_edit_color_choose_7:
                selectedColor = color7.getColorChooseCenterColor();
                break;
            case R.id.ccrb_danmu_edit_color_choose_8:
                selectedColor = color8.getColorChooseCenterColor();
                break;
            default:
                // Any unknown id, including -1 when the group is cleared, falls back to the first
                // colour.
                selectedColor = color1.getColorChooseCenterColor();
                break;
        }
    }

}
