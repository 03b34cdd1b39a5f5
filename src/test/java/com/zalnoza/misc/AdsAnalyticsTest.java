package com.zalnoza.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.splash.SplashActivity;
import com.zalnoza.module.story.activity.CartoonPictureActivity;
import com.zalnoza.module.story.activity.DetailActivity;
import com.zalnoza.util.AdvertManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * With the stand-in's empty advert configuration the banner, the lists and the reader
 * show no advert; the action and install reports; the tracked screens still open.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {

    @After
    public void closeReader() {
        TestUtil.closeAll();
    }

    @Test
    public void storyViewAndInstallAreReported() {
        // Opening a story reports a "click" on its title; the reports go one after another, so
        // the install report after it arrives only if that one went through.
        DetailActivity story = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("bookId", "3001")).setup().get();
        TestUtil.waitFor("the story", 20, () -> Misc.screen(story).contains("Quiet Harbour"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        File installation = new File(splash.getFilesDir(), "INSTALLATION");
        TestUtil.waitFor("the install report", 20, installation::exists);
    }

    @Test
    public void noAdvertInBannerListsOrReader() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner has the stand-in's three pictures and no sponsored page.
        TestUtil.waitFor("the banner", 20, () -> main.findViewById(R.id.slipPointLayout) != null
                && ((android.view.ViewGroup) main.findViewById(R.id.slipPointLayout)).getChildCount() == 3);
        assertNull(AdvertManager.getApplovinAd1(main));
        main.findViewById(R.id.bottom_navigation_works).performClick();
        TestUtil.waitFor("the works", 20, () -> Misc.screen(main).matches("(?s).*Tags\\|[^|]+ #\\d+\\|.*"));
        assertFalse(Misc.screen(main).contains("Sponsored"));

        // The reader opens on its pages only: "1/2" for a two-page chapter, no advert page.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("bookId", "3002")).setup().get();
        TestUtil.waitFor("the book", 20, () -> detail.findViewById(R.id.lin_detail_summary_read) != null);
        detail.findViewById(R.id.lin_detail_summary_read).performClick();
        CartoonPictureActivity reader = TestUtil.next(detail, CartoonPictureActivity.class);
        TestUtil.waitFor("the pages", 20, () -> ((TextView) reader.findViewById(R.id.currentPageInfo)).getText().toString().endsWith("1/2")
                && reader.findViewById(R.id.appLoadingProgressBar).getVisibility() == View.GONE);
        assertNull(AdvertManager.pickAdvert(reader));
    }
}
