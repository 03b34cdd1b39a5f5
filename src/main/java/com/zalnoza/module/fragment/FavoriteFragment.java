/*
 * Hosts one of four child fragments that list favorites: blogs or stories, for the current user or
 * for another user, chosen by isSelf and blogSelected. The arguments supply email and isSelf. For
 * the user's own favorites, the last blog/story choice is saved in preferences under
 * sp_self_favorite_select_type and restored in onCreate. onCreateView first looks up existing
 * children by tag, so children the child FragmentManager still holds are reused. showFragment then
 * hides every known child and shows or adds the selected one in a single transaction. Tapping the
 * title opens a dropdown popup whose two radio buttons report back to this fragment's onClick.
 */
package com.zalnoza.module.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.main.fragment.fragment.BaseFragment;
import com.zalnoza.module.main.fragment.fragment.fragment.ProfileFavoriteBlogFragment;
import com.zalnoza.module.main.fragment.fragment.fragment.ProfileFavoriteStoryFragment;
import com.zalnoza.module.profile.fragment.OtherFavoriteBlogFragment;
import com.zalnoza.module.profile.fragment.OtherFavoritesStoryFragment;
import com.zalnoza.util.PrefsStore;

public class FavoriteFragment extends BaseFragment implements View.OnClickListener {
    private String email;

    private RelativeLayout layout;
    private TextView titleView;
    private Context context;
    /**
     * Replaced each time the popup opens; onClick dismisses the most recent one.
     */
    private PopupWindow popupWindow;

    private FragmentManager childFragmentManager = null;
    private ProfileFavoriteBlogFragment blogProfileFragment;
    private ProfileFavoriteStoryFragment storyProfileFragment;
    private OtherFavoriteBlogFragment otherBlogFragment;
    private OtherFavoritesStoryFragment otherStoryFragment;
    private Fragment currentFragment;
    /**
     * True shows blogs and false shows stories; it starts true and is persisted only when isSelf
     * is true.
     */
    private boolean blogSelected = true;

    //是否选择的自己的收藏
    private boolean isSelf = true;

    /**
     * Values are passed as fragment arguments, so they are read again in onCreate after the
     * fragment is recreated.
     */
    public static FavoriteFragment newInstance(String email, boolean isSelf) {
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        bundle.putBoolean("isSelf", isSelf);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, isSelf stays true and email stays null.
        if (getArguments() != null) {
            this.email = getArguments().getString("email");
            this.isSelf = getArguments().getBoolean("isSelf");
        }
        // Only the user's own favorites restore the saved choice; another user's favorites always
        // start on blogs.
        if (isSelf) {
            blogSelected = (Boolean) PrefsStore.get(getActivity(), "sp_self_favorite_select_type", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_favorite, null);
        // These lookups return null on first creation; the tags must match the ones showFragment
        // uses when it adds each child.
        childFragmentManager = getChildFragmentManager();
        blogProfileFragment = (ProfileFavoriteBlogFragment) childFragmentManager.findFragmentByTag("blogProfileFragment");
        storyProfileFragment = (ProfileFavoriteStoryFragment) childFragmentManager.findFragmentByTag("storyProfileFragment");
        otherBlogFragment = (OtherFavoriteBlogFragment) childFragmentManager.findFragmentByTag("otherBlogFragment");
        otherStoryFragment = (OtherFavoritesStoryFragment) childFragmentManager.findFragmentByTag("otherStoryFragment");
        layout = (RelativeLayout) mainView.findViewById(R.id.layout_fragment_favorite_select);
        titleView = (TextView) mainView.findViewById(R.id.text_fragment_favorite_select);
        if (blogSelected) {
            titleView.setText(getString(R.string.comic_blog));
        } else {
            titleView.setText(getString(R.string.profile_story));
        }
        showFragment();

        titleView.setOnClickListener(this);
        return mainView;
    }

    @Override
    public void onClick(View v) {
        // One listener handles the title and both popup buttons.
        switch (v.getId()) {
            case R.id.text_fragment_favorite_select:
                showFavoriteSelectPopupWindow();
                break;
            // The popup buttons exist only inside the popup, so popupWindow has been set before
            // these branches run.
            case R.id.button_popupwindow_favorite_select_blog:
                blogSelected = true;
                if (isSelf) {
                    PrefsStore.put(getActivity(), "sp_self_favorite_select_type", blogSelected);
                }
                titleView.setText(getString(R.string.comic_blog));
                showFragment();
                popupWindow.dismiss();
                break;
            case R.id.button_popupwindow_favorite_select_story:
                blogSelected = false;
                if (isSelf) {
                    PrefsStore.put(getActivity(), "sp_self_favorite_select_type", blogSelected);
                }
                titleView.setText(getString(R.string.profile_story));
                showFragment();
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 设置fragment显示
     */
    private void showFragment() {
        // Hiding every child first leaves only the selected one visible. Each child is created
        // once and afterwards only shown; for example, isSelf false and blogSelected false on
        // first use adds an OtherFavoritesStoryFragment under the tag "otherStoryFragment". The
        // commit is applied asynchronously by the FragmentManager.
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        //判断个人/他人
        if (!isSelf) {
            if (blogSelected) {
                if (otherBlogFragment != null) {
                    fragmentTransaction.show(otherBlogFragment);
                } else {
                    otherBlogFragment = new OtherFavoriteBlogFragment();
                    fragmentTransaction.add(R.id.layout_fragment_favorite_select_content, otherBlogFragment, "otherBlogFragment");
                }
                currentFragment = otherBlogFragment;
            } else {
                if (otherStoryFragment != null) {
                    fragmentTransaction.show(otherStoryFragment);
                } else {
                    otherStoryFragment = new OtherFavoritesStoryFragment();
                    fragmentTransaction.add(R.id.layout_fragment_favorite_select_content, otherStoryFragment, "otherStoryFragment");
                }
                currentFragment = otherStoryFragment;
            }
        } else {
            if (blogSelected) {
                if (blogProfileFragment != null) {
                    fragmentTransaction.show(blogProfileFragment);
                } else {
                    blogProfileFragment = new ProfileFavoriteBlogFragment();
                    fragmentTransaction.add(R.id.layout_fragment_favorite_select_content, blogProfileFragment, "blogProfileFragment");
                }
                currentFragment = blogProfileFragment;
            } else {
                if (storyProfileFragment != null) {
                    fragmentTransaction.show(storyProfileFragment);
                } else {
                    storyProfileFragment = new ProfileFavoriteStoryFragment();
                    fragmentTransaction.add(R.id.layout_fragment_favorite_select_content, storyProfileFragment, "storyProfileFragment");
                }
                currentFragment = storyProfileFragment;
            }
        }
        fragmentTransaction.commit();
    }

    /**
     * 隐藏fragment
     *
     * @param fragmentTransaction
     */
    public void hideFragments(FragmentTransaction fragmentTransaction) {
        // Null checks skip children that have not been created yet.
        if (blogProfileFragment != null) {
            fragmentTransaction.hide(blogProfileFragment);
        }
        if (storyProfileFragment != null) {
            fragmentTransaction.hide(storyProfileFragment);
        }
        if (otherBlogFragment != null) {
            fragmentTransaction.hide(otherBlogFragment);
        }
        if (otherStoryFragment != null) {
            fragmentTransaction.hide(otherStoryFragment);
        }
    }

    /**
     * 显示fragment选择
     */
    private void showFavoriteSelectPopupWindow() {
        // A new popup view is inflated on each call, and the checked radio button mirrors the
        // current blogSelected.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_favorite_select, null);
        RadioButton blog = (RadioButton) contentView.findViewById(R.id.button_popupwindow_favorite_select_blog);
        RadioButton story = (RadioButton) contentView.findViewById(R.id.button_popupwindow_favorite_select_story);
        if (blogSelected) {
            blog.setChecked(true);
        } else {
            story.setChecked(true);
        }
        blog.setOnClickListener(this);
        story.setOnClickListener(this);
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A focusable, outside-touchable window with a background drawable is what lets taps
        // outside the popup close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int[] location = new int[2];
        titleView.getLocationOnScreen(location);
        // The popup is anchored directly below the title.
        popupWindow.showAsDropDown(titleView);
    }
}
