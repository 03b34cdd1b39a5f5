/*
 * Lets the user report a piece of content by choosing one of four reasons and optionally adding
 * detail text. The author, contentId and type extras identify the report target. The four option
 * TextViews and the submit button all route to onClick, where clearSelection keeps at most one
 * option flagged. Submit maps the flagged option to a reason string and calls
 * ReportManager.reportContent, closing the screen when it returns true.
 */
package com.zalnoza.module.works.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.usertools.community.ReportManager;
import com.zalnoza.util.ToastUtil;

public class ReportActivity extends TitleBaseActivity implements View.OnClickListener {

    private String reportType;
    private String contentId;
    private String author;
    /**
     * Each selection flag is 0 or 1, and clearSelection resets all four before one is set, so at
     * most one flag is 1 at a time.
     */
    private int sexualSelected;
    private int grotesqueSelected;
    private int infringementSelected;
    private int violationsSelected;
    private String reason;
    private TextView sexualText;
    private TextView grotesqueText;
    private TextView infringementText;
    private TextView violationsText;
    private Button submitButton;
    private EditText detailEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareActionBar();
        initParams();

        // The extras are read after initParams; they are only used at submit time, so this order
        // does not affect the views.
        author = getIntent().getStringExtra("author");
        contentId = getIntent().getStringExtra("contentId");
        reportType = getIntent().getStringExtra("type");
    }

    private void prepareActionBar() {
        setActionTitle(R.string.report);
        setupActionBarRightIcon(false, false);
    }

    private void initParams() {
        sexualText = (TextView) findViewById(R.id.tv_report_sexual);
        grotesqueText = (TextView) findViewById(R.id.tv_report_grotesque);
        infringementText = (TextView) findViewById(R.id.tv_report_infringement);
        violationsText = (TextView) findViewById(R.id.tv_report_violations);
        detailEdit = (EditText) findViewById(R.id.et_report_moredetail);
        submitButton = (Button) findViewById(R.id.btn_report_submit);

        sexualText.setOnClickListener(this);
        grotesqueText.setOnClickListener(this);
        infringementText.setOnClickListener(this);
        violationsText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        clearSelection();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_report;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_report_sexual:
                // Clearing first makes the choice exclusive. Tapping an option that is already
                // chosen leaves it chosen, because its flag is back to 0 by the time it is tested.
                clearSelection();
                if (sexualSelected == 0) {
                    sexualText.setTextColor(getResources().getColor(R.color.blue_400));
                    sexualSelected = 1;
                }
                break;
            case R.id.tv_report_grotesque:
                clearSelection();
                if (grotesqueSelected == 0) {
                    grotesqueText.setTextColor(getResources().getColor(R.color.blue_400));
                    grotesqueSelected = 1;
                }
                break;
            case R.id.tv_report_infringement:
                clearSelection();
                if (infringementSelected == 0) {
                    infringementText.setTextColor(getResources().getColor(R.color.blue_400));
                    infringementSelected = 1;
                }
                break;
            case R.id.tv_report_violations:
                clearSelection();
                if (violationsSelected == 0) {
                    violationsText.setTextColor(getResources().getColor(R.color.blue_400));
                    violationsSelected = 1;
                }
                break;
            case R.id.btn_report_submit:
                // The trimmed detail text may be empty; only a reason is required to send.
                String description = detailEdit.getText().toString().trim();
                // Since at most one flag is 1, this chain picks that option's reason string. With
                // no option chosen, the chain leaves reason unchanged.
                if (sexualSelected == 1) {
                    reason = "sexual";
                } else if (grotesqueSelected == 1) {
                    reason = "grotesque";
                } else if (infringementSelected == 1) {
                    reason = "infringement";
                } else if (violationsSelected == 1) {
                    reason = "violations";
                }

                // A null or empty reason shows the no_reason toast and sends nothing.
                if (!"".equals(reason) && reason != null) {
                    boolean result = ReportManager.getInstance().reportContent(this, author, contentId, reportType, reason, description);
                    // On true, a success toast shows and the screen finishes. A false result shows
                    // the network-unavailable message, and the screen stays open so the user can
                    // submit again.
                    if (result) {
                        ToastUtil.showShortToast(this, R.string.report_scuuess);
                        this.finish();
                    } else {
                        ToastUtil.showShortToast(this, R.string.network_unavailabe);
                    }
                } else {
                    ToastUtil.showShortToast(this, R.string.no_reason);
                }
                break;
        }
    }

    /**
     * Resets all four flags to 0 and repaints each option in the post_txt colour. initParams calls
     * it once, so the screen starts with no option chosen.
     */
    private void clearSelection() {
        sexualSelected = 0;
        grotesqueSelected = 0;
        infringementSelected = 0;
        violationsSelected = 0;

        sexualText.setTextColor(getResources().getColor(R.color.post_txt));
        grotesqueText.setTextColor(getResources().getColor(R.color.post_txt));
        infringementText.setTextColor(getResources().getColor(R.color.post_txt));
        violationsText.setTextColor(getResources().getColor(R.color.post_txt));
    }
}
