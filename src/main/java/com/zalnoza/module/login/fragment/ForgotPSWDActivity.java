/*
 * Password-recovery screen. When the network is available, a send click validates the entered
 * email and hands the rest of the flow to a ResendDelayRunnable on a new thread. The send button
 * and countdown text follow the status of a shared CountDownTimerService, which is given a
 * listener that forwards each tick to the handler as message 1. onDestroy cuts that link and
 * clears queued messages, so ticks that arrive after destruction do not reach this activity.
 */
package com.zalnoza.module.login.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.edittext.ClearTouchListener;
import com.zalnoza.edittext.SearchClearWatcher;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.login.countdowntimer.CountDownTimerListener;
import com.zalnoza.module.login.countdowntimer.CountDownTimerService;
import com.zalnoza.util.FieldValidator;
import com.zalnoza.util.NetworkUtil;
import com.zalnoza.util.ToastUtil;

/*
 * 找回密码界面
 * */
public class ForgotPSWDActivity extends TitleBaseActivity implements View.OnClickListener {

	// 邮箱输入框
	EditText emailEdit;

	ProgressBar progressBar;

	// 发送按钮
	private Button sendButton;

	// 重新发送倒计时显示
	TextView sendTimeText;

	// 登录按钮
	Button loginButton;

	// 邮箱验证状态提示
	TextView promptText;

	private SearchClearWatcher emailWatcher;

	String emailPrompt;

	CountDownTimerService timerService;

	private CountDownHandler countDownHandler;

	/**
	 * Receives the tick messages posted by CountDownHandler; it is built with this activity.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new ForgotPswdCountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before initServiceCountDownTimerStatus, which uses the sendButton and
		// sendTimeText found here.
		initParams();

		prepareActionBar();

		countDownHandler = new CountDownHandler(handler);
		timerService = CountDownTimerService.getInstance(countDownHandler);
		initServiceCountDownTimerStatus();
	}

	private void initParams() {

		emailEdit = (EditText) findViewById(R.id.et_forgot_pswd_email);
		progressBar = (ProgressBar) findViewById(R.id.pb_forgot_pswd_email);
		sendButton = (Button) findViewById(R.id.btn_forgot_pswd_send);
		sendTimeText = (TextView) findViewById(R.id.tv_forgot_pswd_send_time);
		loginButton = (Button) findViewById(R.id.btn_forgot_pswd_login);
		promptText = (TextView) findViewById(R.id.tv_forgot_pswd_prompt);

		emailWatcher = new SearchClearWatcher(this, emailEdit, progressBar);
		emailEdit.addTextChangedListener(emailWatcher);
		emailEdit.setOnTouchListener(new ClearTouchListener(this, emailEdit, emailPrompt));

		sendButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	// 准备Action Bar
	private void prepareActionBar() {
		String actionTitle = getResources().getString(R.string.forgot_pswd);
		setupActionBarRightIcon(false, false);
		setActionTitle(actionTitle);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_forgot_pswd;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_forgot_pswd_send:
			// Offline, only a toast is shown and the email is not validated.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				ToastUtil.showToast(this, getString(R.string.network_unavailabe));
			} else {
				verifiedEmail();
				// The watcher is reset and replaced, and the touch listener rebuilt, so the
				// listener carries the emailPrompt just computed.
				emailWatcher.setHasContent(false);
				emailEdit.setOnTouchListener(new ClearTouchListener(this, emailEdit, emailPrompt));
				emailEdit.removeTextChangedListener(emailWatcher);
				emailWatcher = new SearchClearWatcher(this, emailEdit, progressBar);
				emailEdit.addTextChangedListener(emailWatcher);
			}
			break;

		case R.id.btn_forgot_pswd_login:
			finish();
			break;
		default:
			break;
		}
	}

	private void verifiedEmail() {
		progressBar.setVisibility(View.VISIBLE);
		emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		if (TextUtils.isEmpty(emailEdit.getText())) {
			emailPrompt = getString(R.string.email_null);
		} else {
			emailPrompt = FieldValidator.validateEmail(this, emailEdit.getText().toString());
		}

		// The rest of the send flow runs on a new background thread in ResendDelayRunnable, which
		// gets this activity.
		new Thread(new ResendDelayRunnable(this)).start();
	}

	//初始化统一计时器
	final void initServiceCountDownTimerStatus() {
		switch (timerService.getTimerStatus()) {

		// 计时器未运行，可以发送
		case 0:
			sendButton.setBackgroundResource(R.drawable.button_shape_blue_400);
			sendButton.setClickable(true);
			sendTimeText.setVisibility(View.GONE);
			break;

		// 计时器运行中，显示倒计时
		case 1:
			sendButton.setBackgroundResource(R.drawable.button_shape_enabled);
			sendButton.setClickable(false);
			sendTimeText.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// release clears the listener's handler, so later onTick calls from the timer service post
		// nothing.
		if (countDownHandler != null) {
			countDownHandler.release();
		}
		// Drops tick messages that were already queued before release.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	//计时器回调
	private static class CountDownHandler implements CountDownTimerListener {

		/**
		 * volatile so that a release made on one thread is seen by whichever thread calls onTick.
		 */
		private volatile Handler target;

		CountDownHandler(Handler target) {
			this.target = target;
		}

		void release() {
			target = null;
		}

		@Override
		public void onTick() {
			// Read once into a local so the null check and the send use the same value even if
			// release runs in between.
			Handler h = target;
			if (h != null) {
				h.sendEmptyMessage(1);
			}
		}

	}

}
