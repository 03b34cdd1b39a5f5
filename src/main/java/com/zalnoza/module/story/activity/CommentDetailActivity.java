/*
 * Shows one comment with its paged replies and a row of avatars of users who praised it, and lets
 * a signed-in user reply to it or praise it. onCreate builds the header, puts it at the top of the
 * reply list, wires the reply bar and starts the reply and like requests. Their results come back
 * through callback objects that hold this activity. likeSet, replySet and prepareDetailsData are
 * the package-visible steps that write such data into the views. likeCount and replyCount are kept
 * in fields and returned as extras whenever the screen closes through the back button, the back
 * key or the book name. Replying and praising need a login; without one, LoginActivity is started
 * for a result and onActivityResult reloads the session.
 */
package com.zalnoza.module.story.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnoza.AppConstants;
import com.zalnoza.R;
import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.custom.recyclerview.manager.RecyclerMode;
import com.zalnoza.custom.recyclerview.manager.RecyclerViewManager;
import com.zalnoza.dialog.LoadingDialog;
import com.zalnoza.edittext.LengthLimitWatcher;
import com.zalnoza.manager.recyclerview.PreCachingLayoutManager;
import com.zalnoza.module.TitleBaseActivity;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.story.adapter.CommentReplyAdapter;
import com.zalnoza.usertools.community.CommentApi;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.CommentJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.util.EmojiManager;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.util.PraiseAnimator;
import com.zalnoza.util.ToastUtil;
import com.zalnoza.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailActivity extends TitleBaseActivity implements View.OnClickListener {
    CommentReplyAdapter adapter = null;
    RefreshRecyclerView recyclerView;
    /**
     * Page number used for reply requests; onCreate asks for page 1.
     */
    int page = 1;
    CommentJsonTO comment;
    TextView praiseCountView;
    /**
     * Shown praise count, taken from the comment in prepareDetailsData and raised by one on each
     * local praise. The label caps at 9999, so a count of 12000 shows as "9999".
     */
    int likeCount = 0;
    private String commentContent;
    private String commentBookName;
    private String boundBookName;
    private long commentDetailId;
    TextView replyEntryView;
    RelativeLayout replyLayout;
    EditText replyEditText;
    private TextView replySendButton;
    private ImageView praiseIcon;
    private LinearLayout praiseUsersLayout;
    private View headerView;
    ParamTO loginParam;
    /**
     * Users whose avatars fill the praise row. The current user is inserted at index 0 and
     * everyone else is appended by likeSet.
     */
    List<PraiseUser> praiseUsers;
    private String userName;
    private String userImageUrl;
    private String userEmail;

    private TextView replyCountView;
    private int replyCount = 0;
    private String language;

    /**
     * True when the reply targets the comment itself. When false, the send step passes the edit
     * field's hint text as the reply target.
     */
    boolean replyToMain = true;
    boolean inputHidden = false;
    /**
     * While true, isShouldHideInput returns false, so touches no longer close the keyboard.
     */
    boolean inputLocked = false;
    /**
     * Request codes for goLogin. onActivityResult has a branch only for praiseLoginRequestCode, so
     * a login made in order to reply only refreshes the session.
     */
    private final int replyLoginRequestCode = 2;
    private final int praiseLoginRequestCode = 0;

    private LayoutInflater inflater;
    /**
     * Launch mode from the "type" extra, 0 when absent. With 0 the book name closes the screen;
     * any other value makes it open the book's DetailActivity.
     */
    private int type;

    CommentJsonTO likeComments;
    CommentJsonTO replyComments;

    /**
     * Set once prepareDetailsData has filled the header.
     */
    boolean detailsPrepared = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prepareActionBar();
        // Order matters here. initHeaderView creates headerView and praiseIcon, initRecyclerView adds
        // that header to the list, and initParams finds the reply views. All of these are used
        // below and by the reply callback.
        initHeaderView();
        initRecyclerView();
        initParams();

        // Loads the first page of replies as a normal load, not a refresh.
        getCommentReply(page, false);

        // likeCount is nonzero here only if prepareDetailsData already ran inside initHeaderView,
        // which happens when the screen was not entered as a reply.
        praiseCountView.setText(likeCount > 9999 ? "9999" : (likeCount + ""));

        praiseUsers = new ArrayList<PraiseUser>();
        // A null loginParam means no signed-in session. In that case the praise icon stays
        // clickable and a click leads to login.
        loginParam = UserAccountService.getInstance().getCurrentParams(this);
        boolean needSet = true;
        if (loginParam != null) {
            UserInfoEntity user = UserAccountService.getInstance().getCurrentUser(this);
            if (user != null) {
                userName = user.getUserName();
                userImageUrl = user.getImageUrl();
                userEmail = user.getEmail();
            }

            // If this comment is among the locally liked ids, the icon shows the praised state and
            // cannot be clicked again. The current user is also put into praiseUsers, so the
            // avatar row shows them before the server likes arrive.
            if (CommentApi.getInstance().getLikedCommentIds(this).contains(commentDetailId)) {
                needSet = false;
                praiseIcon.setImageResource(R.drawable.praise);
                praiseIcon.setClickable(false);

                PraiseUser praiseUser = new PraiseUser();
                praiseUser.imageUrl = userImageUrl;
                praiseUser.userName = userName;
                praiseUser.email = userEmail;
                praiseUsers.add(praiseUser);
            }
        }

        if (needSet) {
            praiseIcon.setImageResource(R.drawable.praisenormol);
            praiseIcon.setClickable(true);
        }

        // Praising users are requested from the server with CommentDataCallback, which holds this
        // activity.
        CommentApi.getInstance().getCommentLikes(this, commentDetailId, new CommentDataCallback(this));
    }

    /**
     * Appends each praising user from the child list except the one whose e-mail matches the
     * current user, and then redraws the avatar row. That user is already placed by onCreate or by
     * a praise, so skipping them avoids a second avatar. A null argument or a null child list only
     * redraws.
     */
    final void likeSet(CommentJsonTO commentJsonTO) {
        if (commentJsonTO != null && commentJsonTO.getChild() != null) {
            for (CommentJsonTO comment : commentJsonTO.getChild()) {
                if (userEmail != null && userEmail.equals(comment.getEmail()))
                    continue;
                PraiseUser praiseUser = new PraiseUser();
                praiseUser.imageUrl = comment.getUserImageUrl();
                praiseUser.userName = comment.getUserName();
                praiseUser.email = comment.getEmail();
                praiseUsers.add(praiseUser);
            }
        }

        showPhotos();
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_comment_detail;
    }

    @Override
    public void onClick(View v) {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.showBack:
                // The list position from the launching intent, or -1 when it is absent, is
                // returned as the result code. The current like and reply counts travel with it as
                // extras for the caller.
                int position = getIntent().getIntExtra("position", -1);
                Intent intent = new Intent();
                intent.putExtra("likeCount", likeCount);
                intent.putExtra("replyCount", replyCount);
                setResult(position, intent);
                finish();
                break;
            case R.id.tv_comment_detail_reply:
                if (loginParam != null) {
                    // Opening the bar from the bottom entry always targets the main comment and
                    // resets the hint.
                    replyToMain = true;
                    replyEntryView.setVisibility(View.GONE);
                    replyLayout.setVisibility(View.VISIBLE);
                    replyEditText.requestFocus();
                    imm.showSoftInput(replyEditText, 0);
                    replyEditText.setHint(getString(R.string.comment_reply));
                } else {
                    goLogin(replyLoginRequestCode);
                }
                break;
            case R.id.tv_comment_detail_reply_btn:
                // On send, the keyboard closes and the entry view comes back before the text is
                // checked.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    replyEntryView.setVisibility(View.VISIBLE);
                    replyLayout.setVisibility(View.GONE);
                }

                final String content = replyEditText.getText().toString();
                String replyTo = null;
                // For a reply to a reply, the hint text is used as the target.
                if (!replyToMain)
                    replyTo = "" + replyEditText.getHint();

                // Text made only of whitespace counts as empty: the field is cleared and a toast
                // is shown. Otherwise the trimmed text is posted.
                if (!TextUtils.isEmpty(content.trim())) {
                    LoadingDialog loadingDialog = LoadingDialog.newInstance(getString(R.string.loading_sending));
                    loadingDialog.show(getSupportFragmentManager(), "");
                    // The user cannot dismiss the loading dialog; ReplyPostCallback receives it
                    // together with this activity.
                    loadingDialog.setCancelable(false);

                    CommentApi.getInstance().addReply(
                            this,
                            commentBookName,
                            language,
                            content.trim(),
                            commentDetailId,
                            replyTo,
                            new ReplyPostCallback(this, loadingDialog));
                } else {
                    replyEditText.setText("");
                    ToastUtil.showShortToast(this, R.string.CommentNoEdit);
                }
                break;
            case R.id.tv_comment_detail_main_book:
                // Type 0 returns to the caller exactly as the back button does. Other types open
                // the book's detail screen, passing the book by name.
                if (type == 0) {
                    int position2 = getIntent().getIntExtra("position", -1);
                    Intent intent2 = new Intent();
                    intent2.putExtra("likeCount", likeCount);
                    intent2.putExtra("replyCount", replyCount);
                    setResult(position2, intent2);
                    finish();
                } else {
                    Intent detail = new Intent(this, DetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("bookName", commentBookName);
                    detail.putExtras(bundle);
                    startActivity(detail);
                }
                break;
            case R.id.iv_comment_detail_main_praise:
                if (loginParam != null) {
                    // Praise is applied before the request: the count, the animation, the comment
                    // object and the avatar row update first. The icon is then disabled so a
                    // second tap cannot count twice. addLike gets a null callback, so no server
                    // answer changes this state.
                    likeCount++;
                    PraiseAnimator.showPraised(praiseIcon, praiseCountView,
                            likeCount, 9999);
                    comment.setLikeCount(likeCount);
                    praiseIcon.setClickable(false);

                    PraiseUser praiseUser = new PraiseUser();
                    praiseUser.imageUrl = userImageUrl;
                    praiseUser.userName = userName;
                    praiseUser.email = userEmail;
                    praiseUsers.add(0, praiseUser);
                    showPhotos();

                    CommentApi.getInstance().addLike(
                            this,
                            commentBookName,
                            language,
                            commentDetailId,
                            null);
                } else {
                    goLogin(praiseLoginRequestCode);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key press, not auto-repeats, sets the result and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            int position = getIntent().getIntExtra("position", -1);
            Intent intent = new Intent();
            intent.putExtra("likeCount", likeCount);
            intent.putExtra("replyCount", replyCount);
            setResult(position, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch outside the focused input closes the keyboard and the reply bar
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    replyEntryView.setVisibility(View.VISIBLE);
                    replyLayout.setVisibility(View.GONE);

                    // Records that the keyboard was closed by an outside touch.
                    inputHidden = true;
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Events other than ACTION_DOWN follow the default Activity dispatch path: the window
        // first, then onTouchEvent.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true when the touch's Y lies outside the vertical span of the focused EditText; X is
     * not checked. Example: a field with top 1500 and height 120 has bottom 1620, so a touch at Y
     * 1400 or 1620 returns true and one at 1550 returns false. It returns false when inputLocked
     * is set or the focused view is not an EditText.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (!inputLocked && (v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            return !(event.getY() > top)
                    || !(event.getY() < bottom);
        }

        return false;
    }

    private void initHeaderView() {
        // The inflater is kept in a field because showPhotos reuses it for every avatar.
        inflater = LayoutInflater.from(this);
        // Inflated without a parent because the recycler view manager adds it as the list header.
        headerView = inflater.inflate(R.layout.activity_comment_detail_main, null, false);
        RoundImageView userImage = (RoundImageView) headerView.findViewById(R.id.riv_comment_detail_main_user_profile_image);
        TextView userName = (TextView) headerView.findViewById(R.id.tv_comment_detail_main_user_name);
        TextView userTime = (TextView) headerView.findViewById(R.id.tv_comment_detail_main_user_time);
        TextView bookName = (TextView) headerView.findViewById(R.id.tv_comment_detail_main_book);
        TextView commentTV = (TextView) headerView.findViewById(R.id.tv_comment_detail_main_content);
        praiseIcon = (ImageView) headerView.findViewById(R.id.iv_comment_detail_main_praise);
        praiseCountView = (TextView) headerView.findViewById(R.id.tv_comment_detail_main_praise);
        praiseUsersLayout = (LinearLayout) headerView.findViewById(R.id.ll_comment_detail_main_praise);
        replyCountView = (TextView) headerView.findViewById(R.id.tv_comment_detail_main_reply);

        // If the "comment" extra is missing, commentDetailId stays 0 and the header texts stay
        // empty.
        comment = (CommentJsonTO) getIntent().getSerializableExtra("comment");
        commentBookName = getIntent().getStringExtra("commentBookName");
        boolean isReply = getIntent().getBooleanExtra("isReplyEnter", false);
        type = getIntent().getIntExtra("type", 0);

        if (comment != null) {
            commentDetailId = comment.getCommentDetailId();
            // When entered from a reply, the header data is fetched from the server and
            // CommentHeaderCallback is given the header views. Otherwise the header is filled at
            // once from the passed comment.
            if (isReply) {
                CommentApi.getInstance().getCommentDetail(this, commentDetailId, new CommentHeaderCallback(this,
                        userImage,
                        userName,
                        userTime,
                        bookName,
                        commentTV));
            } else {
                prepareDetailsData(userImage, userName, userTime, bookName, commentTV, comment);
            }
        }

        commentTV.setOnLongClickListener(new CommentLongClickListener(this));

        praiseIcon.setOnClickListener(this);

        // The "BookIsBack" extra, true when absent, decides whether the book name reacts to
        // clicks.
        if (getIntent().getBooleanExtra("BookIsBack", true)) {
            bookName.setOnClickListener(this);
        }
    }

    /**
     * Fills the header from the comment and copies language, likeCount and replyCount into the
     * fields used by the reply and like requests. Like and reply data already stored in
     * likeComments and replyComments are applied at the end, so data that arrived before the
     * header is not lost.
     */
    final void prepareDetailsData(
            RoundImageView userImage,
            TextView userName,
            TextView userTime,
            TextView bookName,
            TextView commentTV, final CommentJsonTO comment) {

        detailsPrepared = true;

        ImageLoadHelper.getInstance().displayImageWithPlaceholder(
                comment.getUserImageUrl(),
                userImage, R.drawable.avatar);

        userName.setText(comment.getUserName());
        userTime.setText(comment.getCreateCommentDateStr());
        // bookName may be null; when set, its label reads the book name followed by " >".
        if (bookName != null)
            bookName.setText(commentBookName + " >");

        commentTV.setText(EmojiManager.getInstance().toEmojiText(this, comment.getCommentDetail()));
        boundBookName = commentBookName;
        commentContent = comment.getCommentDetail();
        language = comment.getLanguage();
        likeCount = comment.getLikeCount();
        replyCount = comment.getReplyCount();

        userImage.setOnClickListener(new CommentAvatarClickListener(this, comment));

        userName.setOnClickListener(new CommentNameClickListener(this, comment));

        if (likeComments != null)
            likeSet(likeComments);

        if (replyComments != null)
            replySet(replyComments, false);
    }

    private void initRecyclerView() {
        recyclerView = (RefreshRecyclerView) findViewById(R.id.comment_detail_recyclerview);

        LinearLayoutManager layoutManager = new PreCachingLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new CommentReplyAdapter(this);
        // Replies load at the bottom with a loading footer, and reaching the end triggers
        // CommentLoadMoreListener.
        RecyclerViewManager.with(adapter, layoutManager)
                .setMode(RecyclerMode.BOTTOM)
                .setShowBottomLoading(true)
                .addHeaderView(headerView)
                .setOnLoadMoreListener(new CommentLoadMoreListener(this))
                .into(recyclerView, this);

        adapter.setListener(adapterListener);
    }

    /**
     * This is set at construction, so it exists before initRecyclerView hands it to the adapter during
     * onCreate.
     */
    private ActionHandler adapterListener = new CommentActionCallback(this);

    private void initParams() {
        replyEntryView = (TextView) findViewById(R.id.tv_comment_detail_reply);
        replyLayout = (RelativeLayout) findViewById(R.id.rl_comment_detail_reply);
        replyEditText = (EditText) findViewById(R.id.et_comment_detail_reply);
        replySendButton = (TextView) findViewById(R.id.tv_comment_detail_reply_btn);

        replyEntryView.setOnClickListener(this);
        replySendButton.setOnClickListener(this);

        // The reply length is limited to AppConstants.COMMENT_MAX_LENGTH. The first updateButtonState call
        // sets the send button for the text already in the field before any change event fires.
        LengthLimitWatcher limitWatcher = new LengthLimitWatcher(this, replyEditText, AppConstants.COMMENT_MAX_LENGTH, replySendButton, true);
        limitWatcher.updateButtonState(replyEditText.getText().toString(), replySendButton);
        replyEditText.addTextChangedListener(limitWatcher);
        // Text selection in the reply field uses CommentActionModeCallback, which holds this
        // activity.
        replyEditText.setCustomSelectionActionModeCallback(new CommentActionModeCallback(this));
    }

    final void getCommentReply(int pageNo, final boolean isRefresh) {
        // The response goes to CommentReplyCallback, which also holds isRefresh.
        CommentApi.getInstance().getCommentReplies(this, commentDetailId, pageNo, new CommentReplyCallback(this, isRefresh));
    }

    /**
     * Takes the reply count from the response. An empty page stops the refresh indicator without
     * touching the adapter, and a non-empty page is passed to the adapter with isRefresh. The
     * count label is always rewritten, even for null input, using the last known count.
     */
    final void replySet(CommentJsonTO commentJsonTO, boolean isRefresh) {
        if (commentJsonTO != null && commentJsonTO.getChild() != null) {
            replyCount = commentJsonTO.getReplyCount();
            if(commentJsonTO.getChild().size() == 0)
                recyclerView.onRefreshCompleted();

            if (commentJsonTO.getChild().size() > 0) {
                adapter.setComments(commentJsonTO.getChild(), isRefresh);
            }
        }
        replyCountView.setText(getString(R.string.reply, replyCount));
    }

    /**
     * Rebuilds the avatar row from scratch. The bound i <= 6 shows at most seven avatars, indices
     * 0 to 6, so ten praising users give seven. Each avatar's click listener receives that user's
     * index in praiseUsers.
     */
    private void showPhotos() {
        praiseUsersLayout.removeAllViews();
        for (int i = 0; i < praiseUsers.size() && i <= 6; i++) {
            View userView = inflater.inflate(R.layout.round_image_view, praiseUsersLayout, false);
            RoundImageView userImageView = (RoundImageView) userView
                    .findViewById(R.id.riv_comment_detail_like_user_img);
            ImageLoadHelper.getInstance().displayImageWithPlaceholder(
                    praiseUsers.get(i).imageUrl,
                    userImageView, R.drawable.avatar);

            praiseUsersLayout.addView(userView);

            final int position = i;

            userView
                    .setOnClickListener(new PraiseUserClickListener(this, position));
        }
    }

    private void prepareActionBar() {
        String actionTitle = getResources().getString(R.string.comment_detail);
        setupActionBarRightIcon(false, false);
        setActionTitle(actionTitle);

        // Clicks on the back icon go to onClick.
        backIcon.setOnClickListener(this);
    }

    // Praising users are told apart by their e-mail
    class PraiseUser {
        String userName, imageUrl, email;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            return email.equals(((PraiseUser) o).email);
        }

        @Override
        public int hashCode() {
            // Built from the same e-mail that equals compares, so the two stay consistent.
            return email.hashCode();
        }
    }

    /**
     * The request code chooses the branch in onActivityResult.
     */
    final void goLogin(int requestCode) {
        startActivityForResult(new Intent(this, LoginActivity.class), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for every result and re-reads the session whatever the login screen returned. If
        // there is still no session, nothing changes.
        loginParam = UserAccountService.getInstance().getCurrentParams(this);
        if (loginParam != null) {
            UserInfoEntity user = UserAccountService.getInstance().getCurrentUser(this);
            // The user fields are cleared before re-reading, so an earlier account's values do not
            // remain when the new user record is null.
            userName = null;
            userImageUrl = null;
            userEmail = null;
            if (user != null) {
                userName = user.getUserName();
                userImageUrl = user.getImageUrl();
                userEmail = user.getEmail();
            }

            switch (requestCode) {
                case praiseLoginRequestCode:
                    // alreadyLiked keeps the count and the like request from happening twice when
                    // the account that just logged in had already liked this comment. The icon is
                    // set to the praised state either way.
                    boolean alreadyLiked = CommentApi.getInstance().getLikedCommentIds(this).contains(commentDetailId);
                    PraiseUser praiseUser = new PraiseUser();
                    praiseUser.imageUrl = userImageUrl;
                    praiseUser.userName = userName;
                    praiseUser.email = userEmail;

                    if (!alreadyLiked) {
                        likeCount++;
                        praiseCountView.setText(likeCount > 9999 ? "9999" : (likeCount + ""));
                        comment.setLikeCount(likeCount);
                    }
                    praiseIcon.setImageResource(R.drawable.praise);
                    praiseIcon.setClickable(false);

                    // Because PraiseUser equality uses the e-mail, removing and then adding at
                    // index 0 moves an existing entry for this user to the front instead of
                    // duplicating it.
                    praiseUsers.remove(praiseUser);
                    praiseUsers.add(0, praiseUser);
                    showPhotos();

                    if (!alreadyLiked)
                        CommentApi.getInstance().addLike(this, commentBookName, language, commentDetailId, null);
                    break;
            }
        }
    }
}
