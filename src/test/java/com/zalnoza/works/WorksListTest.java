package com.zalnoza.works;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorksListTest {

    @Test
    public void explore() {
        MainActivity main = Works.start();
        Works.click(main.findViewById(R.id.bottom_navigation_works));
        final View content = main.findViewById(R.id.main_content);
        TestUtil.waitFor("illustrations", 20, () -> Works.texts(content).toString().contains("#"));
        System.out.println(Works.texts(content));
    }
}
