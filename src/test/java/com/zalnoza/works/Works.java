package com.zalnoza.works;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.main.fragment.WorksFragment;
import com.zalnoza.module.main.fragment.fragment.WorksIllustrationFragment;
import com.zalnoza.module.works.activity.WorksDetailActivity;
import com.zalnoza.module.works.detail.ReplyAdapter;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the Works tab for the works tests: its pages, grid cells and tag popups, and the detail pages they open.
 */
final class Works {
    private Works() {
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
            TestUtil.tap(main.findViewById(R.id.bottom_navigation_works));
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The illustration grid's cell showing this title. */
    static View cell(MainActivity main, String title) {
        RecyclerView grid = TestUtil.find(worksPage(main, WorksIllustrationFragment.class).getView(), RecyclerView.class);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (TestUtil.texts(grid.getChildAt(i)).contains(title)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not in the grid");
    }

    /** Opens the page's tag popup and taps one tag; the popup closes and the page reloads. */
    static void pickTag(View page, String tag) {
        TestUtil.tap(page.findViewById(R.id.works_navigation_second_4));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestUtil.tap(TestUtil.textView(popup.getContentView(), tag));
    }

    /** The dates ("2016-06-04 10:03") shown under root, in view order. */
    static List<String> dates(View root) {
        List<String> out = new ArrayList<>();
        for (String text : TestUtil.texts(root)) {
            if (text.matches("\\d{4}-\\d\\d-\\d\\d.*")) {
                out.add(text);
            }
        }
        return out;
    }

    /** Works tab, newest illustrations filtered by a tag, then the detail screen of the titled cell. */
    static WorksDetailActivity openWork(MainActivity main, String tag, final String title) {
        final View page = worksPage(main, WorksIllustrationFragment.class).getView();
        TestUtil.tap(page.findViewById(R.id.works_navigation_second_2));
        pickTag(page, tag);
        TestUtil.waitFor(title + " in the list", 20, () -> TestUtil.texts(page).contains(title));
        return openCell(main, title);
    }

    /** Taps the grid cell with this title and starts the detail screen it opens. */
    static WorksDetailActivity openCell(MainActivity main, final String title) {
        TestUtil.tap(cell(main, title));
        final WorksDetailActivity detail = TestUtil.next(main, WorksDetailActivity.class);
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
}
