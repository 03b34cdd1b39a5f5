/*
 * Shows one account-editing form in a dialog, picked by the modelId passed to getInstant:
 * username, display name, password change, password set, introduction or location. onCreateDialog
 * finds every view, hides every section, reveals the sections the mode needs and sets one mode
 * flag, then attaches watchers and listeners. The mode flags, the error strings and the valid
 * flags are package-visible state shared with AccountFocusListener and ChangeAccountClickListener,
 * which decide what to check and when. The verify methods update the field's icon and prompt and
 * also return the result.
 */
package com.zalnoza.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnoza.AppConstants;
import com.zalnoza.R;
import com.zalnoza.edittext.ClearTouchListener;
import com.zalnoza.edittext.LengthLimitWatcher;
import com.zalnoza.edittext.SearchClearWatcher;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.FieldValidator;
import com.zalnoza.util.ViewFader;

public class ChangeAccountAlertDialog extends DialogFragment{
	
	/**
	 * 接口回调
	 */
	public interface OnAccountChangeListener {
		/**
		 * 回传新资料
		 */
		void onAccountChanged(int modelId, String newAccount);
	}
	/**
	 * Static, so each getInstant call replaces the listener for every instance of this dialog.
	 * Unlike title and modelId, it is not kept in the arguments.
	 */
	static OnAccountChangeListener listener;
	
	/**
     * 框架定义
     */
	private String title;
	/**
	 * Set only by the getInstant overload that takes info; otherwise it is null, and the
	 * introduction and location forms start empty.
	 */
	private String oldInfo;
	private int modelId;
	
	/**
     * 控件及修饰
     */
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView titleText;
    private TextView pswdSetPrompt;
    
    /**
     * Shared message line under the form, passed to the touch listeners and length watchers so
     * they can show their messages in it.
     */
    TextView promptView;
    /** 用户编辑 */
    private TextView userNewLabel;
    private RelativeLayout userNewContainer;
    EditText userNewEdit;
    private ProgressBar userNewProgress;
    /**
     * Replaced by userNewWatch each time the field gains focus. AccountFocusListener reads its
     * content flag to decide whether to validate when focus leaves.
     */
    SearchClearWatcher userNewWatcher;
    /** 密码编辑 */
    private TextView pswdOldLabel;
    private RelativeLayout pswdOldContainer;
    EditText pswdOldEdit;
    private ProgressBar pswdOldProgress;
    private SearchClearWatcher pswdOldWatcher;
    /** 新密碼编辑 */
    private TextView pswdNewLabel;
    private RelativeLayout pswdNewContainer;
    EditText pswdNewEdit;
    private ProgressBar pswdNewProgress;
    private SearchClearWatcher pswdNewWatcher;
    /** 密碼核對 */
    private TextView pswdConfirmLabel;
    private RelativeLayout pswdConfirmContainer;
    EditText pswdConfirmEdit;
    private ProgressBar pswdConfirmProgress;
    private SearchClearWatcher pswdConfirmWatcher;
    /** 个人简介 */
    EditText introductionEdit;
    /** 常驻位置 */
    EditText locationEdit;
    
    /**
     * 修改状态
     */
    boolean userChangeMode = false;
    /**
     * Together with userChangeMode above, at most one of these flags is set, by changeAccountShow;
     * an unknown modelId leaves all of them false.
     */
    boolean userNoPswdMode = false;
    boolean pswdMode = false;
    boolean pswdSetMode = false;
    boolean introductionMode = false;
    boolean locationMode = false;
    boolean displayMode = false;
    boolean displayNoPswdMode = false;
    
    /**
     * 错误信息
     */
    String userNewError;
    /**
     * Each error string is handed by value to a ClearTouchListener when that listener is built, so
     * a later reassignment of the field is not seen by it.
     */
    private String pswdOldError;
    private String pswdNewError;
    private String pswdConfirmError;
    
    /**
     * 校验结果
     */
    boolean userNewValid = false;
    /**
     * Hold the last verify result: verifiedUserNew sets userNewValid, verifiedDisplayNew sets
     * displayNewValid and verifiedPswdNew sets pswdNewValid.
     */
    private boolean pswdNewValid = false;
    boolean displayNewValid = false;
    
    /**
     * 输入框焦点监听器
     */
    private View.OnFocusChangeListener focusListener = new AccountFocusListener(this);
    
    /**
     * 按钮点击监听器
     */
    private View.OnClickListener clickListener = new ChangeAccountClickListener(this);

	/**
	 * Builds the dialog with title and modelId in its arguments, so they survive fragment
	 * recreation, and stores the listener statically.
	 */
	public static ChangeAccountAlertDialog getInstant(String title, int modelId, ChangeAccountAlertDialog.OnAccountChangeListener l) {
		ChangeAccountAlertDialog alertDialog = new ChangeAccountAlertDialog();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putInt("modelId", modelId);
		alertDialog.setArguments(bundle);
		listener = l;
		return alertDialog;
	}

	/**
	 * Same as the other factory, but also passes the current value, which prefills the
	 * introduction and location forms.
	 */
	public static ChangeAccountAlertDialog getInstant(String title, int modelId, String info, ChangeAccountAlertDialog.OnAccountChangeListener l) {
		ChangeAccountAlertDialog alertDialog = new ChangeAccountAlertDialog();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putInt("modelId", modelId);
		bundle.putString("oldInfo", info);
		alertDialog.setArguments(bundle);
		listener = l;
		return alertDialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the dialog to have been built through getInstant, which sets the arguments read
		// here.
		title = getArguments().getString("title");
		modelId = getArguments().getInt("modelId");
		oldInfo = getArguments().getString("oldInfo");
	}
    
	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
    	View view = LayoutInflater.from(getActivity()).inflate(R.layout.alert_dialog_account, null);
    	// Order matters: views must be found before clearItems hides them, everything is hidden
    	// before changeAccountShow reveals one form, and listeners are attached last, once the
    	// views exist.
    	initParams(view);
    	clearItems();
    	changeAccountShow();
    	registerListeners();
    	Dialog dialog = new Dialog(getActivity(),R.style.dialog);
    	dialog.setContentView(view);
    	dialog.setCanceledOnTouchOutside(false);
    	return dialog;
	}
	
	// 初始话控件
	private void initParams(View view) {
    	cancelButton = (TextView) view.findViewById(R.id.tv_alert_dialog_account_cancle);
    	confirmButton = (TextView) view.findViewById(R.id.tv_alert_dialog_account_change);
    	titleText = (TextView) view.findViewById(R.id.tv_alert_dialog_account_title);
    	pswdSetPrompt = (TextView) view.findViewById(R.id.tv_alert_dialog_account_pswd_set_prompt);
    	promptView = (TextView) view.findViewById(R.id.tv_alert_dialog_account_prompt);
    	
    	userNewLabel = (TextView) view.findViewById(R.id.tv_alert_dialog_account_user_new);
    	userNewContainer = (RelativeLayout) view.findViewById(R.id.rl_alert_dialog_account_user_new);
    	userNewEdit = (EditText) view.findViewById(R.id.et_alert_dialog_account_user_new);
    	userNewProgress = (ProgressBar) view.findViewById(R.id.pb_alert_dialog_account_user_new);
    	
    	pswdOldLabel = (TextView) view.findViewById(R.id.tv_alert_dialog_account_pswd_old);
    	pswdOldContainer = (RelativeLayout) view.findViewById(R.id.rl_alert_dialog_account_pswd_old);
    	pswdOldEdit = (EditText) view.findViewById(R.id.et_alert_dialog_account_pswd_old);
    	pswdOldProgress = (ProgressBar) view.findViewById(R.id.pb_alert_dialog_account_pswd_old);
    	
    	pswdNewLabel = (TextView) view.findViewById(R.id.tv_alert_dialog_account_pswd_new);
    	pswdNewContainer = (RelativeLayout) view.findViewById(R.id.rl_alert_dialog_account_pswd_new);
    	pswdNewEdit = (EditText) view.findViewById(R.id.et_alert_dialog_account_pswd_new);
    	pswdNewProgress = (ProgressBar) view.findViewById(R.id.pb_alert_dialog_account_pswd_new);
    	
    	pswdConfirmLabel = (TextView) view.findViewById(R.id.tv_alert_dialog_account_pswd_confirm);
    	pswdConfirmContainer = (RelativeLayout) view.findViewById(R.id.rl_alert_dialog_account_pswd_confirm);
    	pswdConfirmEdit = (EditText) view.findViewById(R.id.et_alert_dialog_account_pswd_confirm);
    	pswdConfirmProgress = (ProgressBar) view.findViewById(R.id.pb_alert_dialog_account_pswd_confirm);
    	
    	introductionEdit = (EditText) view.findViewById(R.id.et_alert_dialog_account_introduction);
    	locationEdit = (EditText) view.findViewById(R.id.et_alert_dialog_account_location);
    	titleText.setText(title);
    }
	
	// 屏蔽栏目
	private void clearItems() {
		// INVISIBLE keeps the prompt line's space in the layout, while the other sections use GONE
		// and take no space until revealed.
		promptView.setVisibility(View.INVISIBLE);
		pswdSetPrompt.setVisibility(View.GONE);
		userNewLabel.setVisibility(View.GONE);
		pswdOldLabel.setVisibility(View.GONE);
		pswdNewLabel.setVisibility(View.GONE);
		pswdConfirmLabel.setVisibility(View.GONE);
		userNewContainer.setVisibility(View.GONE);
		pswdOldContainer.setVisibility(View.GONE);
		pswdNewContainer.setVisibility(View.GONE);
		pswdConfirmContainer.setVisibility(View.GONE);
		introductionEdit.setVisibility(View.GONE);
		locationEdit.setVisibility(View.GONE);
	}
	
	/**
	 * 显示In fragment
	 */
	public void changeAccountShow() {
		// modelId picks the form: 1001 is username with password, 1002 username without, 1003
		// password change, 1004 password set, 1005 introduction, 1006 location, 1007 display name
		// with password and 1008 display name without. Any other value leaves every section hidden
		// and no mode set.
		switch(modelId) {
			case 1001:
				changeAccountUser();
				break;
			case 1002:
				changeAccountUserForNoPswd();
				break;
			case 1003:
				changeAccountPswd();
				break;
			case 1004:
				changeAccountPswdSet();
				break;
			case 1005:
				introductionEdit.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(oldInfo)) {
					// The saved text is converted by EmojiManager before display, and the cursor
					// is placed after its last character.
					SpannableString emojiInformation = EmojiManager.getInstance().toEmojiText(getActivity(), oldInfo);
					introductionEdit.setText(emojiInformation);
					introductionEdit.setSelection(emojiInformation.length());
				}
				introductionMode = true;
				break;
			case 1006:
				locationEdit.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(oldInfo)) {
					SpannableString emojiInformation = EmojiManager.getInstance().toEmojiText(getActivity(), oldInfo);
					locationEdit.setText(emojiInformation);
					locationEdit.setSelection(emojiInformation.length());
				}
				locationMode = true;
				break;
			case 1007:
				changeDisplayUser();
				break;
			case 1008:
				changeDisplayUserForNoPswd();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 修改用户名对话框
	 */
	public void changeAccountUser() {
		userNewLabel.setVisibility(View.VISIBLE);
		pswdOldLabel.setVisibility(View.VISIBLE);
		userNewContainer.setVisibility(View.VISIBLE);
		pswdOldContainer.setVisibility(View.VISIBLE);
		
		// The old-password row is reused here for the current password, so only its label changes.
		pswdOldLabel.setText(getActivity().getString(R.string.pswd));
		userChangeMode = true;
	}
	
	/**
	 * 修改显示名对话框
	 */
	public void changeDisplayUser() {
		userNewLabel.setVisibility(View.VISIBLE);
		pswdOldLabel.setVisibility(View.VISIBLE);
		userNewContainer.setVisibility(View.VISIBLE);
		pswdOldContainer.setVisibility(View.VISIBLE);
		
		// Shares the new-username field with the username form; only the label and the mode flag
		// differ. displayMode makes the focus listener run the display-name check instead of the
		// username check.
		userNewLabel.setText(getActivity().getString(R.string.new_displayname));
		pswdOldLabel.setText(getActivity().getString(R.string.pswd));
		displayMode = true;
	}
	
	/**
	 * 修改用户名对话框 (无密码)
	 */
	public void changeAccountUserForNoPswd() {
		// Same field as the 1001 form, without the password row.
		userNewLabel.setVisibility(View.VISIBLE);
		userNewContainer.setVisibility(View.VISIBLE);
		userNoPswdMode = true;
	}
	
	/**
	 * 修改显示名对话框 (无密码)
	 */
	public void changeDisplayUserForNoPswd() {
		userNewLabel.setVisibility(View.VISIBLE);
		userNewContainer.setVisibility(View.VISIBLE);
		displayNoPswdMode = true;
	}
	
	/**
	 * 修改密码
	 */
	public void changeAccountPswd() {
		pswdOldLabel.setVisibility(View.VISIBLE);
		pswdNewLabel.setVisibility(View.VISIBLE);
		pswdConfirmLabel.setVisibility(View.VISIBLE);
		pswdOldContainer.setVisibility(View.VISIBLE);
		pswdNewContainer.setVisibility(View.VISIBLE);
		pswdConfirmContainer.setVisibility(View.VISIBLE);
		pswdMode = true;
	}
	
	public void changeAccountPswdSet() {
		// Setting a password has no old-password row, and the confirm button is relabelled with
		// the reset string.
		pswdSetPrompt.setVisibility(View.VISIBLE);
		pswdNewLabel.setVisibility(View.VISIBLE);
		pswdConfirmLabel.setVisibility(View.VISIBLE);
		pswdNewContainer.setVisibility(View.VISIBLE);
		pswdConfirmContainer.setVisibility(View.VISIBLE);
		confirmButton.setText(getActivity().getString(R.string.reset));
		pswdSetMode = true;
	}

	/**
	 * 修改账号栏目的名称
	 */
	public void setChangeAccountTitle(String title){
		titleText.setText(title);
	}
	
    /**
     * 注册监听器
     */
    private void registerListeners() {
    	// Each text field gets a content watcher, a touch listener bound to its current error
    	// string and the shared focus listener; only the new-name field reacts to focus.
    	userNewWatcher = new SearchClearWatcher(getActivity(), userNewEdit, userNewProgress);
    	userNewEdit.addTextChangedListener(userNewWatcher);
    	userNewEdit.setOnTouchListener(new ClearTouchListener(getActivity(), userNewEdit, userNewError, promptView));
	    userNewEdit.setOnFocusChangeListener(focusListener);
	    pswdOldWatcher = new SearchClearWatcher(getActivity(), pswdOldEdit,pswdOldProgress);
	    pswdOldEdit.addTextChangedListener(pswdOldWatcher);
	    pswdOldEdit.setOnTouchListener(new ClearTouchListener(getActivity(), pswdOldEdit, pswdOldError, promptView));
	    pswdOldEdit.setOnFocusChangeListener(focusListener);
	    pswdNewWatcher = new SearchClearWatcher(getActivity(), pswdNewEdit, pswdNewProgress);
	    pswdNewEdit.addTextChangedListener(pswdNewWatcher);
	    pswdNewEdit.setOnTouchListener(new ClearTouchListener(getActivity(), pswdNewEdit, pswdNewError, promptView));
	    pswdNewEdit.setOnFocusChangeListener(focusListener);
	    pswdConfirmWatcher = new SearchClearWatcher(getActivity(), pswdConfirmEdit, pswdConfirmProgress);
	    pswdConfirmEdit.addTextChangedListener(pswdConfirmWatcher);
	    pswdConfirmEdit.setOnTouchListener(new ClearTouchListener(getActivity(), pswdConfirmEdit, pswdConfirmError, promptView));
	    pswdConfirmEdit.setOnFocusChangeListener(focusListener);
	    // Introduction and location only get length limits from AppConstants, reported through the
	    // prompt line.
	    introductionEdit.addTextChangedListener(new LengthLimitWatcher(getActivity(), introductionEdit, AppConstants.INTRODUCTION_MAX_LENGTH, promptView));
	    locationEdit.addTextChangedListener(new LengthLimitWatcher(getActivity(), locationEdit, AppConstants.LOCATION_MAX_LENGTH, promptView));
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }
    
	/**
	 * 显示提示栏
	 */
	public void setPrompt(String prompt){
		// Sets the message and hands the prompt view to ViewFader to display.
		promptView.setText(prompt);
		ViewFader.showFadingText(getActivity(), promptView);
	}
    
    /**
     * 注册新用户名监听器
     */
    public void userNewWatch(){
    	// Called when the new-name field gains focus. It resets the content flag that
    	// AccountFocusListener checks when focus leaves, and it rebuilds the touch listener so
    	// that listener carries the latest userNewError.
    	userNewWatcher.setHasContent(false);
    	userNewEdit.setOnTouchListener(new ClearTouchListener(getActivity(), userNewEdit, userNewError, promptView));
	    // The old watcher is removed before the new one is added, so only one watcher from this
	    // method stays attached.
	    userNewEdit.removeTextChangedListener(userNewWatcher);
	    userNewWatcher = new SearchClearWatcher(getActivity(), userNewEdit, userNewProgress);
	    userNewEdit.addTextChangedListener(userNewWatcher);
    }
    
    /**
     * 校验新用户名
     */
    public boolean verifiedUserNew(){
		// The progress bar and cleared icon cover the check. Both outcomes hide the bar again and
		// set either an ok icon or a warning icon, plus a tag naming the state.
		userNewProgress.setVisibility(View.VISIBLE);
		userNewEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if(TextUtils.isEmpty(userNewEdit.getText())) {
            // An empty field gets its own message rather than going through FieldValidator.
            userNewError = getActivity().getString(R.string.username_null);
        } else {
            // An empty or null message from FieldValidator means the name passes; any text is
            // treated as the error.
            userNewError = FieldValidator.validateUsername(getActivity(),userNewEdit.getText().toString());
        }
        if(TextUtils.isEmpty(userNewError)) {
        	userNewProgress.setVisibility(View.GONE);
        	userNewEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.txt_ok), null);
        	userNewEdit.setTag("prompt_ok");
        	userNewValid = true;
        } else {
        	userNewProgress.setVisibility(View.GONE);
        	userNewEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.txt_prompt), null);
        	setPrompt(userNewError);
        	userNewEdit.setTag("prompt");
        	userNewValid = false;
        }
        return userNewValid;
    }
    
    /**
     * 校验新显示名
     */
    public boolean verifiedDisplayNew(){
		userNewProgress.setVisibility(View.VISIBLE);
		userNewEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		// Cleared first because the non-empty branch sets an error only when the length is wrong.
		userNewError = "";
		if(TextUtils.isEmpty(userNewEdit.getText())) {
			userNewError = getActivity().getString(R.string.diaplay_null);
		} else {
			String displayname = userNewEdit.getText().toString();
			// Accepts 6 to 20 characters inclusive: 5 or 21 fail, while 6 and 20 pass. Length
			// counts UTF-16 units, so some emoji count as two.
			if (displayname.length() < 6
					|| displayname.length() > 20) {
				userNewError = getString(R.string.displayname_invalid_length);
			}
		}
        if(TextUtils.isEmpty(userNewError)) {
        	userNewProgress.setVisibility(View.GONE);
        	userNewEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.txt_ok), null);
        	userNewEdit.setTag("prompt_ok");
        	displayNewValid = true;
        } else {
        	userNewProgress.setVisibility(View.GONE);
        	userNewEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.txt_prompt), null);
        	setPrompt(userNewError);
        	userNewEdit.setTag("prompt");
        	displayNewValid = false;
        }
        return displayNewValid;
    }
    
    /**
     * 校验新密码
     */
    final boolean verifiedPswdNew(){
        // Follows the same rule as the username check, but without the progress bar or icons; only
        // a failure writes to the prompt line.
        if(TextUtils.isEmpty(pswdNewEdit.getText())) {
            pswdNewError = getActivity().getString(R.string.password_new_null);
        } else {
            pswdNewError = FieldValidator.validatePassword(getActivity(),
            		pswdNewEdit.getText().toString());
        }
        if(TextUtils.isEmpty(pswdNewError)) {
			pswdNewValid = true;
        } else {
            setPrompt(pswdNewError);
            pswdNewValid = false;
        }
        return pswdNewValid;
    }

}
