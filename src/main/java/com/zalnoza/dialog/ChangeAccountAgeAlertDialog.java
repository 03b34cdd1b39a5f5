/*
 * Shows a year, month and day picker in a dialog and saves the chosen date as the user's age
 * through UserAccountService. init must run before the dialog is shown, since onCreateDialog needs
 * the context, year range and starting date. The three index fields hold the current selection:
 * the picker listeners update them, and a change to year or month rebuilds the day list. Confirm
 * turns the indices into a yyyy-MM-dd string and hands the save result to AgeUpdateCallback.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChangeAccountAgeAlertDialog extends DialogFragment implements View.OnClickListener{

    private int minYear;
    private int maxYear;
    private String selectedDate;
    private Context context;
    /**
     * 年份
     */
    public LoopView yearPicker;
    /**
     * 月份
     */
    public LoopView monthPicker;
    /**
     * 日期
     */
    public LoopView dayPicker;
    public TextView confirmButton;
    public TextView cancelButton;

    int yearIndex = 0;
    int monthIndex = 0;
    int dayIndex = 0;

    List<String> years = new ArrayList<>();
    List<String> months = new ArrayList<>();
    List<String> days = new ArrayList<>();
    OnDateSelectListener listener;


    public void init(Context context, String selectedDate, OnDateSelectListener listener) {
        init(context, selectedDate, 1900, Calendar.getInstance().get(Calendar.YEAR) + 1, listener);
    }

    public void init(Context context, String selectedDate, int minYear, int maxYear, OnDateSelectListener listener) {
        this.context = context;
        this.selectedDate = selectedDate;
        this.minYear = minYear;
        this.maxYear = maxYear;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_account_age, null);
        // With no date given, the pickers start at the first day of the year twenty years back. An
        // unparseable date leaves all indices at 0.
        if (TextUtils.isEmpty(selectedDate)) setSelectedDate(getStrDate());
        else setSelectedDate(this.selectedDate);
        initView(view);
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initView(View view) {
        cancelButton = (TextView) view.findViewById(R.id.btn_age_cancel);
        confirmButton = (TextView) view.findViewById(R.id.btn_age_confirm);
        yearPicker = (LoopView) view.findViewById(R.id.picker_year);
        monthPicker = (LoopView) view.findViewById(R.id.picker_month);
        dayPicker = (LoopView) view.findViewById(R.id.picker_day);
        yearPicker.setNotLoop();
        monthPicker.setNotLoop();
        dayPicker.setNotLoop();
        yearPicker.setTextSize(18);
        monthPicker.setTextSize(18);
        dayPicker.setTextSize(18);
        yearPicker.addLabel("YEAR");
        monthPicker.addLabel("MONTH");
        dayPicker.addLabel("DAY");
        yearPicker.setLabelTextSize(12);
        monthPicker.setLabelTextSize(12);
        dayPicker.setLabelTextSize(12);
        yearPicker.setListener(new AgeYearListener(this));
        monthPicker.setListener(new AgeMonthListener(this));
        dayPicker.setListener(new AgeDayListener(this));
        initPickerViews();
        initDayPickerView();
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void initPickerViews() {
        // Lists maxYear - minYear years, from minYear up to maxYear - 1. With the default range
        // the list ends at the current year, and yearIndex 0 is always minYear.
        for (int i = 0; i < maxYear - minYear; i++) {
            years.add(format2LenStr(minYear + i));
        }
        for (int i = 0; i < 12; i++) {
            months.add(format2LenStr(i + 1));
        }
        // The casts hold because both lists are created as ArrayList.
        yearPicker.setArrayList((ArrayList<String>) years);
        yearPicker.setInitPosition(yearIndex);
        monthPicker.setArrayList((ArrayList<String>) months);
        monthPicker.setInitPosition(monthIndex);
    }

    void initDayPickerView() {
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set before year and month so that a current day such as the 31st cannot roll a
        // short month over into the next one.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        days = new ArrayList<>();
        calendar.set(Calendar.YEAR, minYear + yearIndex);
        calendar.set(Calendar.MONTH, monthIndex);

        // getActualMaximum gives the month's real length, so February gets 29 entries in leap
        // years and 28 otherwise.
        int dayNum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayNum; i++) {
            days.add(format2LenStr(i + 1));
        }
        dayPicker.setArrayList((ArrayList<String>) days);
        dayPicker.setInitPosition(dayIndex);
    }

    public void setSelectedDate(String date) {
        if (!TextUtils.isEmpty(date)) {
            // Converts the parsed time back to indices. The year is taken relative to minYear, the
            // month is already zero-based in Calendar, and the day is shifted down by one; for
            // example, a year 95 after minYear with month 03 and day 08 gives indices 95, 2 and 7.
            long d = getLongFromyyyyMMdd(date);
            Calendar calendar = Calendar.getInstance();
            // On a parse failure the result is -1, which leaves the indices as they were.
            if (d != -1) {
                calendar.setTimeInMillis(d);
                yearIndex = calendar.get(Calendar.YEAR) - minYear;
                monthIndex = calendar.get(Calendar.MONTH);
                dayIndex = calendar.get(Calendar.DAY_OF_MONTH) - 1;
            }
        }
    }

    public interface OnDateSelectListener {
        void onDateSelected(String date);
    }

    public static long getLongFromyyyyMMdd(String dateText) {
        // Returns the epoch milliseconds of the parsed date in the default time zone, or -1 when
        // parsing fails.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        try {
            date = formatter.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null ? date.getTime() : -1;
    }

    public static String getStrDate() {
        Calendar calendar = Calendar.getInstance();
        // Builds a date twenty years before the current year, on the first day of that year.
        return calendar.get(Calendar.YEAR) - 20 + "-01-01";
    }

    public static String format2LenStr(int num) {
        // Pads one-digit numbers to two characters: 7 gives "07", while 12 stays "12".
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_age_cancel:
                dismiss();
                break;
            case R.id.btn_age_confirm:
                if (listener != null) {
                    // Turns the zero-based indices back into calendar values; monthIndex 2 and
                    // dayIndex 7 give the suffix -03-08.
                    int y = minYear + yearIndex;
                    int m = monthIndex + 1;
                    int d = dayIndex + 1;
                    StringBuffer sb = new StringBuffer();
                    sb.append(String.valueOf(y));
                    sb.append("-");
                    sb.append(format2LenStr(m));
                    sb.append("-");
                    sb.append(format2LenStr(d));
                    // The loading dialog is shown before the request starts, and AgeUpdateCallback
                    // closes it on success or failure.
                    LoadingDialog dialog = LoadingDialog.newInstance(getString(R.string.saving));
                    dialog.show(getChildFragmentManager(), "");
                    UserAccountService.getInstance().updateAge(context, sb.toString(), new AgeUpdateCallback(this, dialog));
                }
            	// With a listener, AgeUpdateCallback closes the dialog once the age is saved, so a
            	// failed save leaves it open for another try.
            	if (listener == null) {
            	    dismiss();
            	}
                break;
            default:
                break;
        }
    }

}
