package com.zalnoza.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.main.fragment.WorksFragment;
import com.zalnoza.module.main.fragment.fragment.WorksIllustrationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorksDetailTest {

    @Test
    public void explore() {
        MainActivity main = Works.start();
        Works.signIn("bob@app.example", "secret2");
        Works.click(main.findViewById(R.id.bottom_navigation_works));
        WorksFragment works = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof WorksFragment) works = (WorksFragment) f;
        final View illus = WorksListTest.child(works, WorksIllustrationFragment.class).getView();
        TestUtil.waitFor("illustrations", 20, () -> Works.texts(illus).toString().contains("#"));
        RecyclerView list = Works.list(illus);
        System.out.println("children " + list.getChildCount() + " adapter " + list.getAdapter().getItemCount());
        Works.click(list.getChildAt(0));
        System.out.println("started " + Works.started(main));
        final Activity detail = Works.follow(main);
        for (int i = 0; i < 40; i++) { Works.idle(); try { Thread.sleep(100);} catch (Exception e) {} }
        com.zalnoza.custom.XListView xl = (com.zalnoza.custom.XListView) ((android.support.v4.view.ViewPager) detail.findViewById(R.id.id_work_detail_viewpager)).getChildAt(0).findViewById(R.id.pla_community_detail);
        System.out.println("XL count=" + xl.getCount() + " children=" + xl.getChildCount() + " h=" + xl.getHeight() + " first=" + xl.getFirstVisiblePosition());
        for (int i = 0; i < xl.getChildCount(); i++) System.out.println(" child " + i + " " + xl.getChildAt(i).getHeight() + " " + Works.texts(xl.getChildAt(i)));
        System.out.println("DETAIL " + Works.texts(detail.getWindow().getDecorView()));
    }
}
