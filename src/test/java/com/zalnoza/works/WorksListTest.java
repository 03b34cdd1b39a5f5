package com.zalnoza.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.main.fragment.WorksFragment;
import com.zalnoza.module.main.fragment.fragment.WorksIllustrationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorksListTest {

    static <T extends Fragment> T child(Fragment parent, Class<T> cls) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    @Test
    public void explore() {
        MainActivity main = Works.start();
        Works.click(main.findViewById(R.id.bottom_navigation_works));
        WorksFragment works = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof WorksFragment) works = (WorksFragment) f;
        final View illus = child(works, WorksIllustrationFragment.class).getView();
        TestUtil.waitFor("illustrations", 20, () -> Works.texts(illus).toString().contains("#"));
        System.out.println("POP " + Works.texts(illus));
        Works.click(illus.findViewById(R.id.works_navigation_second_2));
        TestUtil.waitFor("newest", 20, () -> Works.texts(illus).toString().contains("#22"));
        System.out.println("NEW " + Works.texts(illus));
        Works.click(illus.findViewById(R.id.works_navigation_second_4));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("POPUP " + Works.texts(popup.getContentView()));
        Works.click(Works.byText(popup.getContentView(), "Cat"));
        System.out.println("showing " + popup.isShowing());
        for (int i = 0; i < 30; i++) { Works.idle(); try { Thread.sleep(100);} catch (Exception e) {} }
        System.out.println("AFTER " + Works.texts(illus) + " tag=" + com.zalnoza.util.PrefsStore.get(main, "works_illus_tag", "?"));
        for (Fragment f : child(works, WorksIllustrationFragment.class).getChildFragmentManager().getFragments()) System.out.println("F " + f + " hidden=" + f.isHidden() + " view=" + (f.getView() == null ? null : Works.texts(f.getView())));
        TestUtil.waitFor("cat", 20, () -> Works.texts(illus).toString().contains("Cat"));
        Works.idle();
        TestUtil.waitFor("cat list", 20, () -> Works.texts(illus).toString().contains("#"));
        System.out.println("CAT " + Works.texts(illus));
        Works.click(illus.findViewById(R.id.works_navigation_second_4));
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Works.click(Works.byText(popup.getContentView(), "Comedy"));
        TestUtil.waitFor("empty", 20, () -> Works.texts(illus).toString().contains("No results"));
        System.out.println("COMEDY " + Works.texts(illus));
    }
}
