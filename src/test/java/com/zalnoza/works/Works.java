package com.zalnoza.works;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.main.fragment.WorksFragment;
import com.zalnoza.module.main.fragment.fragment.WorksIllustrationFragment;
import com.zalnoza.module.works.activity.WorksDetailActivity;
import com.zalnoza.module.works.detail.ReplyAdapter;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.module.splash.SplashActivity;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.UserJsonTO;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.util.ToastUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Drives the app for the works tests: start from the splash screen, sign in through the app's own login call,
 * follow the screens the app opens, click and read views.
 */
final class Works {
    private Works() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Splash, then the main screen it opens after its delay. */
    static MainActivity start() {
        ToastUtil.toast = null;
        ShadowToast.reset();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return (MainActivity) follow(splash);
    }

    /** Starts the screen the given one opened last (fails when none was opened). */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no screen started by " + from.getClass().getSimpleName());
        }
        return open(next);
    }

    static Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Name of the screen the given one opened last, "" when none. */
    static String started(Activity from) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next == null ? "" : next.getComponent().getClassName();
    }

    /** Signs in with a seeded account through UserAccountService.login and waits for the session. */
    static void signIn(String email, String password) {
        UserAccountService.getInstance().login(RuntimeEnvironment.getApplication(), email, password,
                new ResultCallback<UserJsonTO>() {
                    public void notifyData(UserJsonTO data) {
                    }

                    public void onRequestFailed(Exception e) {
                    }
                });
        TestUtil.waitFor("sign-in of " + email, 20,
                () -> UserAccountService.getInstance().getCurrentParams(RuntimeEnvironment.getApplication()) != null);
    }

    /** A new account on the stand-in, signed in through UserAccountService.register; returns its user name. */
    static String registerFresh() {
        String name = "w" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        UserInfoEntity user = new UserInfoEntity();
        user.setEmail(name + "@app.example");
        user.setUserName(name);
        user.setPassword("secret9");
        UserAccountService.getInstance().register(RuntimeEnvironment.getApplication(), user, new ResultCallback<UserJsonTO>() {
            public void notifyData(UserJsonTO data) {
            }

            public void onRequestFailed(Exception e) {
            }
        });
        TestUtil.waitFor("the registration", 20,
                () -> UserAccountService.getInstance().getCurrentParams(RuntimeEnvironment.getApplication()) != null);
        return name;
    }

    /** Clicks a view; the app's shared two-second click guard is cleared first, as if the user had waited. */
    static void click(View view) {
        ClickGuard.lastClickTime = 0;
        view.performClick();
        idle();
    }

    /** The Works tab's page of the given type; the first call opens the tab from the bottom bar. */
    static <T extends Fragment> T worksPage(MainActivity main, Class<T> type) {
        for (int attempt = 0; attempt < 2; attempt++) {
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                if (tab instanceof WorksFragment && tab.isVisible()) {
                    for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                        if (type.isInstance(page)) {
                            return type.cast(page);
                        }
                    }
                }
            }
            click(main.findViewById(R.id.bottom_navigation_works));
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The illustration grid's cell showing this title. */
    static View cell(MainActivity main, String title) {
        RecyclerView grid = list(worksPage(main, WorksIllustrationFragment.class).getView());
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(title)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not in the grid");
    }

    /** Opens the page's tag popup and taps one tag; the popup closes and the page reloads. */
    static void pickTag(View page, String tag) {
        click(page.findViewById(R.id.works_navigation_second_4));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(byText(popup.getContentView(), tag));
    }

    /** The dates ("2016-06-04 10:03") shown under root, in view order. */
    static List<String> dates(View root) {
        List<String> out = new ArrayList<>();
        for (String text : texts(root)) {
            if (text.matches("\\d{4}-\\d\\d-\\d\\d.*")) {
                out.add(text);
            }
        }
        return out;
    }

    /** Works tab, newest illustrations filtered by a tag, then the detail screen of the titled cell. */
    static WorksDetailActivity openWork(MainActivity main, String tag, final String title) {
        final View page = worksPage(main, WorksIllustrationFragment.class).getView();
        click(page.findViewById(R.id.works_navigation_second_2));
        pickTag(page, tag);
        TestUtil.waitFor(title + " in the list", 20, () -> texts(page).contains(title));
        return openCell(main, title);
    }

    /** Taps the grid cell with this title and starts the detail screen it opens. */
    static WorksDetailActivity openCell(MainActivity main, final String title) {
        click(cell(main, title));
        final WorksDetailActivity detail = (WorksDetailActivity) follow(main);
        TestUtil.waitFor("the replies of " + title, 20, () -> replies(detail, title) != null);
        return detail;
    }

    /** The detail pager's page showing the work with this title (null until bound). */
    static View page(Activity detail, String title) {
        ViewGroup pager = detail.findViewById(R.id.id_work_detail_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView head = pager.getChildAt(i).findViewById(R.id.actionbar_tv_title);
            if (title.equals(head.getText().toString().trim())) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The replies the page's list holds, null before the first answer. */
    static List<FamesWorkJsonTO> replies(Activity detail, String title) {
        View page = page(detail, title);
        if (page == null || page.findViewById(R.id.pla_community_detail).getVisibility() != View.VISIBLE) {
            return null;
        }
        ListView list = page.findViewById(R.id.pla_community_detail);
        return ((ReplyAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getReplies();
    }

    /** Text of the app's latest toast (ToastUtil shows custom views), "" when none. */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : String.join("", texts(ShadowToast.getLatestToast().getView()));
    }

    /** Texts of the visible TextViews under root. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The visible view under root showing exactly this text. */
    static TextView byText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible RecyclerView under root. */
    static RecyclerView list(View root) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
