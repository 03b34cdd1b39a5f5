/*
 * Tests the bullets drawn over a chapter page in CartoonPictureActivity, sending a bullet, and the
 * control's show/hide, refresh and pause items. read builds the seeded book from JSON, opens its
 * first chapter and waits until a seeded bullet is on the DanmakuView. item picks a control button
 * by its position inside the PathView, and shown reads the view's private visibility flag by
 * reflection. Because DanmuManager is a process-wide singleton, its instance is cleared before
 * each test, and every reader is closed after each test; a test that signs in does so before
 * opening its second reader.
 */
package com.zalnoza.story;

import static com.zalnoza.TestUtil.registerFresh;
import static com.zalnoza.story.StoryTestSupport.get;
import static com.zalnoza.story.StoryTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.custom.ColorChooseRadioButton;
import com.zalnoza.custom.PathView;
import com.zalnoza.module.login.activity.LoginActivity;
import com.zalnoza.module.story.activity.CartoonPictureActivity;
import com.zalnoza.module.story.helper.DanmuEditDialog;
import com.zalnoza.usertools.common.to.DanmuJsonTO;
import com.zalnoza.usertools.common.to.FamesStoryJsonTO;
import com.zalnoza.usertools.community.DanmuManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import master.flame.danmaku.danmaku.model.c;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The bullets of the page shown, sending one from the reader, and the control's show/hide, refresh and
 * pause items.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryDanmuTest {

    /**
     * The server address that bullets for the first page are read back from, to check a sent
     * bullet arrived.
     */
    private static final String FIRST_PAGE = "http://ucdn.service.example/usermanagerapi/usermanager/bullet/getBullet/original/3001/4001/0";

    /** Opens the first chapter of "Quiet Harbour" and waits for the bullets of its first page. */
    private static CartoonPictureActivity read() {
        // The JSON uses unquoted names and single quotes, which Gson's fromJson accepts because it
        // parses strings leniently.
        FamesStoryJsonTO book = new Gson().fromJson("{bookId:'3001',title:'Quiet Harbour',child:["
                + "{chapterId:'4001',title:'Arrival 1',position:1,status:'0'}]}", FamesStoryJsonTO.class);
        // chapterPosition 0 together with chapterId 4001 selects the book's only chapter.
        final CartoonPictureActivity reader = TestUtil.open(new Intent(RuntimeEnvironment.getApplication(), CartoonPictureActivity.class)
                .putExtra("bookJsonTO", book).putExtra("chapterPosition", 0).putExtra("chapterId", "4001"), CartoonPictureActivity.class).get();
        // The reader is returned only once the page's seeded bullet "So calm" is on the view.
        TestUtil.waitFor("the first page's bullets", 30, () -> texts(reader).contains("So calm"));
        return reader;
    }

    private static DanmakuView bullets(CartoonPictureActivity reader) {
        return (DanmakuView) reader.findViewById(R.id.sv_danmaku);
    }

    /**
     * Joins one field from each bullet with '|' after each one, so a single contains() check can
     * look for a bullet's text.
     */
    private static String texts(CartoonPictureActivity reader) {
        StringBuilder all = new StringBuilder();
        for (c bullet : bullets(reader).getBullets()) {
            all.append(bullet.b_3).append('|');
        }
        return all.toString();
    }

    /** The control's item buttons, in the order the reader gives them: edit, show/hide, refresh, pause. */
    private static View item(CartoonPictureActivity reader, int index) {
        // The PathView's first child holds the item buttons, so an index picks an item: 0 edit, 1
        // show/hide, 2 refresh, 3 pause.
        return ((ViewGroup) ((PathView) reader.findViewById(R.id.path_view)).getChildAt(0)).getChildAt(index);
    }

    /**
     * The flag is private to DanmakuView, so it is read by reflection.
     */
    private static boolean shown(DanmakuView view) throws Exception {
        Field shown = DanmakuView.class.getDeclaredField("shown");
        shown.setAccessible(true);
        return shown.getBoolean(view);
    }

    @After
    public void closeReaders() {
        // Closes every reader opened by the test, so none carries over into the next one.
        TestUtil.closeAll();
    }

    /** The manager is a process-wide singleton: a fetch an earlier test left in flight would hold its page. */
    @Before
    public void freshDanmuManager() throws Exception {
        // Passing null as the target sets the static field, so the next getInstance() builds a new
        // manager.
        Field instance = DanmuManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void pageBulletsShowAndTheControlHidesRefreshesAndPauses() throws Exception {
        final CartoonPictureActivity reader = read();
        assertTrue(texts(reader).contains("Love this town"));

        // The show/hide item toggles: the first click closes the layer and the second opens it
        // again.
        item(reader, 1).performClick();
        assertFalse("closed", shown(bullets(reader)));
        item(reader, 1).performClick();
        assertTrue("open again", shown(bullets(reader)));

        // The pause item also toggles, and the manager reports each state.
        item(reader, 3).performClick();
        assertTrue(DanmuManager.getInstance().isPaused());
        item(reader, 3).performClick();
        assertFalse(DanmuManager.getInstance().isPaused());

        // Refresh clears the layer and loads the page's bullets into it again.
        item(reader, 2).performClick();
        TestUtil.waitFor("the bullets back", 30, () -> texts(reader).contains("So calm"));
        // After the refresh the page indicator still ends with " - 1/3", so the refresh reloaded
        // the same page instead of moving on.
        assertTrue(text(reader, R.id.currentPageInfo).endsWith(" - 1/3"));
    }

    @Test
    public void sendingABulletShowsItAtOnceAndPostsIt() throws Exception {
        CartoonPictureActivity signedOut = read();
        // Signed out, the edit item opens login instead of the edit dialog.
        item(signedOut, 0).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        registerFresh();
        final CartoonPictureActivity reader = read();
        item(reader, 0).performClick();
        // Idling lets the edit dialog fragment show; bullets stay paused while the reader writes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DanmuManager.getInstance().isPaused());
        DanmuEditDialog dialog = (DanmuEditDialog) reader.getSupportFragmentManager().findFragmentByTag("");
        View form = dialog.getDialog().findViewById(R.id.rg_danmu_edit_color_choose).getRootView();
        final String words = "Waves " + System.nanoTime();
        ((EditText) form.findViewById(R.id.et_danmu_edit_content)).setText("  " + words + " ");
        ColorChooseRadioButton red = (ColorChooseRadioButton) form.findViewById(R.id.ccrb_danmu_edit_color_choose_2);
        red.performClick();
        // Confirming draws the bullet at once; the loop below finds it by its text with no wait.
        form.findViewById(R.id.tv_danmu_edit_confirm).performClick();

        c sent = null;
        for (c bullet : bullets(reader).getBullets()) {
            if (words.equals(bullet.b_3)) {
                sent = bullet;
            }
        }
        // If no bullet matched, sent stays null and this line throws a NullPointerException
        // instead of failing an assertion.
        assertEquals(red.getColorChooseCenterColor(), sent.d);
        // Sending resumes the bullets that were paused while editing.
        assertFalse(DanmuManager.getInstance().isPaused());
        // The bullet must also reach the server's list for the first page.
        TestUtil.waitFor("the bullet on the server", 20, () -> get(FIRST_PAGE).contains(words));
    }

    /** Chapter 1 page 10 and chapter 11 page 0 keep their cached bullets apart. */
    @Test
    public void cachedBulletsOfTwoPagesStayApart() {
        // If the cache key simply joined chapter and page, "1" + "10" and "11" + "0" would both
        // give "110"; the null load shows the two pages are stored apart.
        DanmuManager.getInstance().saveBulletCache(RuntimeEnvironment.getApplication(), "original", "3001", "1", "10", new DanmuJsonTO());
        assertNull(DanmuManager.getInstance().loadBulletCache(RuntimeEnvironment.getApplication(), "original", "3001", "11", "0"));
    }
}
