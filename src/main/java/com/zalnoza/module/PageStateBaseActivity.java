/*
 * Adds loading, empty and error states to a titled screen. The subclass's success layout goes into
 * the base_content frame through a PageStateLayout, which starts in its loading state, and
 * pageMessageHandler drives that layout by message codes. Empty-state clicks retry at once, while
 * error-state clicks first check the network. Both end in the subclass's retrieveData.
 */
package com.zalnoza.module;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.zalnoza.R;
import com.zalnoza.handler.PageStateHandler;
import com.zalnoza.helper.page.PageStateLayout;

public abstract class PageStateBaseActivity extends TitleBaseActivity {

    protected PageStateLayout pageStateLayout;

    private View.OnClickListener retryListener = new RetryClickListener(this);

    private View.OnClickListener networkCheckListener = new NetworkCheckClickListener(this);

    public PageStateHandler pageMessageHandler;

    @Override
    protected int setContentLayout() {
        return R.layout.base_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: it adds the base_content layout and sets layoutInflater, both used
        // below.
        super.onCreate(savedInstanceState);

        FrameLayout contentContainer = (FrameLayout) findViewById(R.id.fl_base_content);
        View contentView = layoutInflater.inflate(setContentSucceedLayout(), null, false);

        setPrompt();
        pageStateLayout = new PageStateLayout(PageStateBaseActivity.this);
        pageStateLayout.setEmptyClickListener(retryListener).setErrorClickListener(networkCheckListener)
                .setContentView(contentContainer, contentView);
        pageStateLayout.showLoading();

        pageMessageHandler = new PageStateHandler(pageStateLayout);
    }

    protected abstract int setContentSucceedLayout();

    protected abstract void setPrompt();

    protected abstract void retrieveData();

}
