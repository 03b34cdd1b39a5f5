/*
 * Shows a titled screen with two text views. Each view displays a sentence from the string
 * resources in which one substring, a link or an email address, is drawn bold through a span.
 * onCreate sets the title, looks up both views and builds each styled text the same way.
 */
package com.zalnoza.module.story.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.TitleBaseActivity;

public class AboutSubmitActivity extends TitleBaseActivity {

	@Override
	protected int setContentLayout() {
		return R.layout.activity_about_submit;
	}

	private TextView urlTextView;
    private TextView emailTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionTitle(R.string.aboutsubmit);
		urlTextView = (TextView) findViewById(R.id.tv_about_submit_showc);
		emailTextView = (TextView) findViewById(R.id.tv_about_submit_showd);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String content=getResources().getString(R.string.about_submit_c_url);
        String url = getResources().getString(R.string.about_submit_url);
        SpannableString spannableString = new SpannableString(content);
        // Only the first occurrence of the substring gets the span. The contains check keeps
        // setSpan from receiving a start of -1 when the sentence lacks the substring, so the text
        // is then shown plain.
        if(content.contains(url))
            spannableString.setSpan(new UrlClickableSpan(url), content.indexOf(url), content.indexOf(url)+url.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString);
        urlTextView.setText(spannableStringBuilder);

        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();
        String content2=getResources().getString(R.string.about_submit_d_email);
        String email = getResources().getString(R.string.about_submit_email);
        SpannableString spannableString2 = new SpannableString(content2);
        // Same rule as above for the email address: first match only, plain text if it is absent.
        if(content2.contains(email))
            spannableString2.setSpan(new UrlClickableSpan(email), content2.indexOf(email), content2.indexOf(email)+email.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder2.append(spannableString2);
        emailTextView.setText(spannableStringBuilder2);
	}
    /**
     * The span's only visible effect is bold text. updateDrawState sets fake bold without calling
     * the superclass, so the default link color and underline are not applied.
     */
    class UrlClickableSpan extends ClickableSpan {
        private String url;

        public UrlClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setFakeBoldText(true);
        }

    }
}
