/*
 * Wraps a page's content view in a FrameLayout and switches between the content and loading, error
 * and empty overlays by toggling visibility. The overlays are built lazily the first time a state
 * is shown or a click listener is set. They come either from custom layout ids in the static
 * PageConfig or from built-in layouts adjusted by PageConfig's colors, icons and texts.
 * setContentView puts the content view under the overlays and attaches this layout to a container;
 * before it is called, state changes only affect the overlays. PageConfig is shared by every
 * instance and is copied into and back out of the saved instance state.
 */
package com.zalnoza.helper.page;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.enums.PageState;
import com.zalnoza.util.DensityUtil;
import com.zalnoza.widget.RippleView;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class PageStateLayout extends FrameLayout {
    /**
     * Inner container of the built-in loading layout, found by id when that layout is created; it
     * only receives the ripple-sized layout params.
     */
    private LinearLayout loadingContainer;
    /**
     * Clickable ripples of the built-in empty and error layouts. They are only assigned inside
     * createEmptyView and createErrorView, and the click listener setters attach to them rather
     * than to the whole overlay.
     */
    private View emptyRipple, errorRipple;
    /**
     * The three overlays stay null until first needed and are then kept for the life of this view;
     * contentView is the only one that setContentView can replace.
     */
    private View loadingView, emptyView, errorView, contentView;
    /**
     * -1 means the built-in ripples are centred; any other value is used as a top offset instead.
     */
    private int topMargin = -1;
    /**
     * Used for every inflation and for the DensityUtil conversions.
     */
    private Context context;

    public PageStateLayout(Context context) {
        super(context);
        // Gives this layout match-parent params in both directions, so setContentView can add it
        // to a container without passing params.
        initLayoutParams();
        this.context = context;
    }

    public PageStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutParams();
        this.context = context;
    }

    /**
     * when page state is loading or error,empty view ripple may need a height
     * it you don't want the ripple shown in center of the ViewGroup
     *
     * @param margin default is center
     */
    public void setTopMargin(int margin) {
        // Only read when a built-in overlay is created, so it has to be set before the first state
        // change or listener call; overlays that already exist are not moved.
        this.topMargin = margin;
    }

    private void initLayoutParams() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * show loading view
     */
    public void showLoading() {
        updateState(PageState.LOADING);
    }

    /**
     * show error view
     */
    public void showError() {
        updateState(PageState.ERROR);
    }

    /**
     * show empty view
     */
    public void showEmpty() {
        updateState(PageState.EMPTY);
    }

    /**
     * show content view which is the root view of your activity or fragment
     */
    public void showSucceed() {
        updateState(PageState.SUCCEED);
    }

    /**
     * show loading view, but the content view is still showing
     */
    public void showRequesting() {
        updateState(PageState.REQEUSTING);
    }

    /**
     * update page state
     *
     * @param state the enum state
     */
    private void updateState(PageState state) {
        // Each overlay is created and added only once; later calls reuse the same views, so
        // PageConfig changes made after this point do not reach them.
        if (loadingView == null) {
            loadingView = getLoadingView();
            addView(loadingView);
        }
        if (errorView == null) {
            errorView = getErrorView();
            addView(errorView);
        }
        if (emptyView == null) {
            emptyView = getEmptyView();
            addView(emptyView);
        }
        // REQEUSTING is the one state that shows two views at once. For example, REQEUSTING leaves
        // loading and content visible and error and empty gone, while SUCCEED shows the content
        // alone.
        loadingView.setVisibility(state == PageState.LOADING || state == PageState.REQEUSTING ? VISIBLE : GONE);
        errorView.setVisibility(state == PageState.ERROR ? VISIBLE : GONE);
        emptyView.setVisibility(state == PageState.EMPTY ? VISIBLE : GONE);
        // Without a content view only the overlays are toggled, so SUCCEED then hides everything.
        if (contentView != null) {
            contentView.setVisibility(state == PageState.SUCCEED || state == PageState.REQEUSTING ? VISIBLE : GONE);
        }
    }

    /**
     * get loading view
     *
     * @return the loading view
     */
    private View getLoadingView() {
        // A layout id of 0 means none is configured, so the built-in loading layout is used. A
        // custom layout is inflated without a parent and gets none of the topMargin handling.
        if (PageConfig.loadingLayoutId == 0) {
            loadingView = createLoadingView();
        } else {
            loadingView = LayoutInflater.from(context).inflate(PageConfig.loadingLayoutId, null, false);
        }
        return loadingView;
    }

    /**
     * create a loading view if you have not add your custom loading view
     *
     * @return loading view
     */
    private View createLoadingView() {
        View view = LayoutInflater.from(context).inflate(R.layout.page_loading, null, false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
        loadingContainer = (LinearLayout) view.findViewById(R.id.layout_loading);
        // The loading container is an 80 by 80 square converted through DensityUtil.dip2px. It is
        // centred, or, when topMargin is set, horizontally centred and pushed down; for example,
        // topMargin 100 places it dip2px(100) from the top.
        FrameLayout.LayoutParams rippleParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 80.0F), DensityUtil.dip2px(context, 80.0F));
        if (-1 != topMargin) {
            rippleParams.topMargin = DensityUtil.dip2px(context, topMargin);
            rippleParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            rippleParams.gravity = Gravity.CENTER;
        }
        loadingContainer.setLayoutParams(rippleParams);
        return view;
    }

    /**
     * get error view
     *
     * @return the error view
     */
    private View getErrorView() {
        // Same choice as for loading: 0 selects the built-in error layout, and any other id is
        // inflated as it is.
        if (PageConfig.errorLayoutId == 0) {
            errorView = createErrorView();
        } else {
            errorView = LayoutInflater.from(context).inflate(PageConfig.errorLayoutId, null, false);
        }
        return errorView;
    }

    /**
     * create a error view when you have not add a custom error view
     *
     * @return the error view
     */
    private View createErrorView() {
        View view = LayoutInflater.from(context).inflate(R.layout.page_error, null, false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
        //ripple
        RippleView rippleError = (RippleView) view.findViewById(R.id.ripple_error);
        // The ripple fills the error view; with topMargin set it is shifted down by that offset
        // instead of being centred.
        FrameLayout.LayoutParams rippleParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (-1 != topMargin) {
            rippleParams.topMargin = DensityUtil.dip2px(context, topMargin);
        } else {
            rippleParams.gravity = Gravity.CENTER;
        }
        rippleError.setLayoutParams(rippleParams);
        errorRipple = rippleError;
        // In this method and createEmptyView, a PageConfig value of 0 or an empty text keeps what
        // the built-in layout already defines.
        if (PageConfig.errorRippleColor != 0) {
            rippleError.setRippleColor(PageConfig.errorRippleColor);
        }
        //image
        ImageView ivError = (ImageView) view.findViewById(R.id.iv_error);
        if (PageConfig.errorIconRes != 0) {
            ivError.setBackgroundResource(PageConfig.errorIconRes);
        }
        //text
        TextView tvError = (TextView) view.findViewById(R.id.tv_error);
        if (!TextUtils.isEmpty(PageConfig.errorText)) {
            tvError.setText(PageConfig.errorText);
        }
        return view;
    }

    /**
     * get empty view
     *
     * @return the empty view
     */
    private View getEmptyView() {
        if (PageConfig.emptyLayoutId == 0) {
            emptyView = createEmptyView();
        } else {
            emptyView = LayoutInflater.from(context).inflate(PageConfig.emptyLayoutId, null, false);
        }
        return emptyView;
    }

    /**
     * create a empty view if you have not add a custom empty view
     *
     * @return the empty view
     */
    private View createEmptyView() {
        View view = LayoutInflater.from(context).inflate(R.layout.page_empty, null, false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The empty overlay applies topMargin at two levels, to the whole view here and to its
        // ripple below, so the two offsets add up.
        if (-1 != topMargin) {
            layoutParams.topMargin = DensityUtil.dip2px(context, topMargin);
        } else {
            layoutParams.gravity = Gravity.CENTER;
        }
        view.setLayoutParams(layoutParams);
        //ripple
        RippleView rippleEmpty = (RippleView) view.findViewById(R.id.ripple_empty);
        FrameLayout.LayoutParams rippleParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (-1 != topMargin) {
            rippleParams.topMargin = topMargin;
        } else {
            rippleParams.gravity = Gravity.CENTER;
        }
        rippleEmpty.setLayoutParams(rippleParams);
        emptyRipple = rippleEmpty;
        if (PageConfig.emptyRippleColor != 0) {
            rippleEmpty.setRippleColor(PageConfig.emptyRippleColor);
        }
        //image
        ImageView ivEmpty = (ImageView) view.findViewById(R.id.iv_empty);
        if (PageConfig.emptyIconRes != 0) {
            ivEmpty.setBackgroundResource(PageConfig.emptyIconRes);
        }
        //text
        TextView tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        if (!TextUtils.isEmpty(PageConfig.emptyText)) {
            tvEmpty.setText(PageConfig.emptyText);
        }
        return view;
    }

    /**
     * add empty ripple click listener if not added listener when create
     *
     * @param clickListener the click listener
     * @return the page state layout
     */
    public PageStateLayout setEmptyClickListener(OnClickListener clickListener) {
        // Builds the empty overlay if no state has been shown yet, so a listener can be set before
        // the first state change.
        if (emptyView == null) {
            emptyView = getEmptyView();
            addView(emptyView);
        }
        emptyRipple.setOnClickListener(clickListener);
        return this;
    }

    /**
     * add error ripple click listener if not added listener when create
     *
     * @param clickListener the click listener
     * @return the page state layout
     */
    public PageStateLayout setErrorClickListener(OnClickListener clickListener) {
        // Same lazy creation as setEmptyClickListener, but for the error overlay and its ripple.
        if (errorView == null) {
            errorView = getErrorView();
            addView(errorView);
        }
        errorRipple.setOnClickListener(clickListener);
        return this;
    }

    /**
     * Removes any previous content view, then inserts the new one at index 0 so that overlays,
     * whether already added or added later, draw above it. Finally it adds this layout to the
     * container.
     */
    public void setContentView(@NonNull ViewGroup container, @NonNull View contentView) {
        if (this.contentView != null) {
            removeView(this.contentView);
        }
        this.contentView = contentView;
        addView(this.contentView, 0);
        // 添加包裹后的ContentView
        container.addView(this);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves the shared static PageConfig values, not any per-instance state, together with the
        // FrameLayout's own state.
        PageStateSavedState ss = new PageStateSavedState(super.onSaveInstanceState());
        ss.loadingLayoutId = PageConfig.loadingLayoutId;
        ss.emptyLayoutId = PageConfig.emptyLayoutId;
        ss.errorLayoutId = PageConfig.errorLayoutId;
        ss.extraIds = PageConfig.extraIds;
        ss.emptyRippleColor = PageConfig.emptyRippleColor;
        ss.emptyIconRes = PageConfig.emptyIconRes;
        ss.emptyText = PageConfig.emptyText;
        ss.errorRippleColor = PageConfig.errorRippleColor;
        ss.errorIconRes = PageConfig.errorIconRes;
        ss.errorText = PageConfig.errorText;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State that onSaveInstanceState did not produce goes straight to the superclass and
        // leaves PageConfig unchanged.
        if (!(state instanceof PageStateSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        PageStateSavedState ss = (PageStateSavedState) state;
        super.onRestoreInstanceState(ss);
        // Writes the saved values back into the static PageConfig, which changes the configuration
        // for every PageStateLayout and for every overlay built afterwards.
        PageConfig.loadingLayoutId = ss.loadingLayoutId;
        PageConfig.emptyLayoutId = ss.emptyLayoutId;
        PageConfig.errorLayoutId = ss.errorLayoutId;
        PageConfig.extraIds = ss.extraIds;
        PageConfig.emptyRippleColor = ss.emptyRippleColor;
        PageConfig.emptyIconRes = ss.emptyIconRes;
        PageConfig.emptyText = ss.emptyText;
        PageConfig.errorRippleColor = ss.errorRippleColor;
        PageConfig.errorIconRes = ss.errorIconRes;
        PageConfig.errorText = ss.errorText;
    }

    @SuppressWarnings("unused")
    public static class PageConfig {
        private static final PageConfig INSTANCE = new PageConfig();
        private static Integer loadingLayoutId = 0, errorLayoutId = 0, emptyLayoutId = 0;
        private static ArrayList<Integer> extraIds = new ArrayList<>();
        private static Integer emptyRippleColor = 0, emptyIconRes = 0;
        private static String emptyText = "";
        private static Integer errorRippleColor = 0, errorIconRes = 0;
        private static String errorText = "";

        private PageConfig() {
            //no instance
        }

        /**
         * Only affects empty overlays built after this call; an overlay that already exists keeps
         * its text.
         */
        public static PageConfig setEmptyText(String text) {
            emptyText = text;
            return INSTANCE;
        }
    }

    /**
     * save layout ids and ripple color or drawable res...
     */
    static class PageStateSavedState extends BaseSavedState {
        Integer loadingLayoutId;
        Integer errorLayoutId;
        Integer emptyLayoutId;
        ArrayList<Integer> extraIds;

        Integer emptyRippleColor;
        Integer emptyIconRes;
        String emptyText;

        Integer errorRippleColor;
        Integer errorIconRes;
        String errorText;

        PageStateSavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them, so any new field must
         * go at the same position in both.
         */
        private PageStateSavedState(Parcel in) {
            super(in);
            loadingLayoutId = in.readInt();
            errorLayoutId = in.readInt();
            emptyLayoutId = in.readInt();
            extraIds = in.readArrayList(Integer.class.getClassLoader());

            emptyRippleColor = in.readInt();
            emptyIconRes = in.readInt();
            emptyText = in.readString();

            errorRippleColor = in.readInt();
            errorIconRes = in.readInt();
            errorText = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The superclass state is written first because BaseSavedState's Parcel constructor
            // reads it back before this class's fields.
            super.writeToParcel(out, flags);
            out.writeInt(loadingLayoutId);
            out.writeInt(errorLayoutId);
            out.writeInt(emptyLayoutId);
            // Written as a generic list and read back with Integer's class loader.
            out.writeList(extraIds);

            out.writeInt(emptyRippleColor);
            out.writeInt(emptyIconRes);
            out.writeString(emptyText);

            out.writeInt(errorRippleColor);
            out.writeInt(errorIconRes);
            out.writeString(errorText);
        }

        /**
         * Lets the framework rebuild this saved state from a parcel when the view hierarchy is
         * restored.
         */
        public static final Creator<PageStateSavedState> CREATOR =
                new Creator<PageStateSavedState>() {
                    @Override
                    public PageStateSavedState createFromParcel(Parcel in) {
                        return new PageStateSavedState(in);
                    }

                    @Override
                    public PageStateSavedState[] newArray(int size) {
                        return new PageStateSavedState[size];
                    }
                };
    }
}
