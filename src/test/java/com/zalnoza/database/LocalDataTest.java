/*
 * Robolectric tests of the app's local SQLite database and the DAOs over it: the schema a fresh
 * install builds, the upgrade from version 1 that adds a column and keeps existing rows, the
 * signed-in user row, favourites shown and deleted on the profile tab, the favourite queue worker
 * pushing adds and removes to the backend, read positions, and the capped search history. Several
 * tests first sign in or register through TestUtil and then poll for asynchronous results with
 * TestUtil.waitFor. After every test the favourite queue is cancelled, so a worker started by one
 * test is asked to stop before the next one runs.
 */
package com.zalnoza.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.usertools.common.dao.DataQueueDao;
import com.zalnoza.usertools.common.dao.FavoriteDAO;
import com.zalnoza.usertools.common.dao.ReadHistoryDAO;
import com.zalnoza.usertools.common.dao.SearchHistoryDao;
import com.zalnoza.usertools.common.dao.UserInfoDao;
import com.zalnoza.usertools.common.entity.FavoriteInfoEntity;
import com.zalnoza.usertools.common.entity.ReadHistoryEntity;
import com.zalnoza.usertools.common.entity.SearchHistoryEntity;
import com.zalnoza.usertools.common.entity.UserInfoEntity;
import com.zalnoza.usertools.common.to.FavoriteJsonTO;
import com.zalnoza.usertools.common.to.ParamTO;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.sync.FavoriteQueue;
import com.zalnoza.util.HttpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Local data: fames.db tables and upgrade, the user row, favourites on the Profile tab, the favourite queue drained to
 * the backend stand-in, read positions and search history.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
    /**
     * Robolectric's application, used as the context for every helper, DAO and account call in
     * these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopQueue() {
        // Cancelling only asks the worker to stop. The queue test therefore still polls the
        // private running flag before it starts its own worker.
        FavoriteQueue.cancel();
    }

    private static String columns(SQLiteDatabase db, String table) {
        StringBuilder names = new StringBuilder();
        try (Cursor c = db.rawQuery("pragma table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                // A comma is added only once a name is already present, so the result has no
                // leading separator.
                names.append(names.length() > 0 ? "," : "").append(c.getString(1));
            }
        }
        return names.toString();
    }

    /**
     * Builds a favourite with only its type, resource id and title set; every other column is left
     * unset.
     */
    private FavoriteInfoEntity favorite(String type, String id, String title) {
        FavoriteInfoEntity entity = new FavoriteInfoEntity();
        entity.setType(type);
        entity.setResourceId(id);
        entity.setTitle(title);
        return entity;
    }

    @Test
    public void freshInstallBuildsEveryTableWithTheColumnsTheDaosName() {
        // Opening the helper creates fames.db at its current schema version, which the next
        // assertion pins at 2.
        SQLiteDatabase db = new FamesDatabaseHelper(app, null).getReadableDatabase();
        assertEquals(2, db.getVersion());
        // Each expected string must match the column order exactly, so adding, renaming or
        // reordering a column in the helper's create statements fails this test.
        assertEquals("ID,DATA_ID,DATA_TYPE,CREATE_DT,QUEUE_TYPE,ACTION_TYPE", columns(db, "TBL_DATA_QUEUE"));
        assertEquals("ID,user_name,password,create_time,email,fb_account,image_url,introduction,gender,age,location,"
                + "user_status,login_count,display_name,remarks,background", columns(db, "TBL_USER_INFO"));
        assertEquals("ID,TITLE,RESOURCE_ID,TYPE,AUTHOR,CATEGORY,SUMMARY,IMAGE_URL,IMAGE_COUNT,EMAIL,CONTENT_DT,"
                + "CREATED_DT,UPDATED_DT,HEADER", columns(db, "TBL_FAVORITES"));
        assertEquals("ID,BOOK_ID,CHAPTER_ID,IMAGE_POSITION,CREATED_DT,UPDATED_DT", columns(db, "TBL_READ_HISTORY"));
        assertEquals("ID,content,date", columns(db, "TBL_SEARCH_HISTORY"));
        db.close();
    }

    @Test
    public void versionOneDatabaseGetsBackgroundAndKeepsItsRows() {
        // The database directory may not exist yet, and opening the file directly needs it.
        app.getDatabasePath("fames.db").getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("fames.db"), null);
        // Builds the version 1 user table by hand. It has today's columns minus background.
        v1.execSQL("create table TBL_USER_INFO (ID integer primary key autoincrement, user_name varchar(255), "
                + "password varchar(255), create_time varchar(50), email varchar(255), fb_account varchar(255), "
                + "image_url varchar(255), introduction text, gender varchar(50), age varchar(50), location varchar(255), "
                + "user_status varchar(50), login_count varchar(50), display_name varchar(255), remarks text)");
        v1.execSQL("insert into TBL_USER_INFO (user_name, email) values (?, ?)", new Object[]{"Old", "old@app.example"});
        // Recording version 1 makes the helper run its upgrade path, not its create path, the next
        // time it opens this file.
        v1.setVersion(1);
        v1.close();

        // Signing in opens the database through the helper, which triggers the upgrade, and then
        // stores the user row with the background the backend returns.
        TestUtil.login("bob@app.example", "secret2");
        assertEquals("http://ucdn.service.example/images/bg_bob.png",
                UserAccountService.getInstance().getCurrentUser(app).getBackground());
        // The row inserted before the upgrade can still be read by email, so the upgrade altered
        // the existing table instead of dropping it.
        assertEquals("Old", new UserInfoDao(new FamesDatabaseHelper(app, null)).queryByEmail("old@app.example").getUserName());
    }

    @Test
    public void signedInUserRowIsReadBackUpdatedAndReplacedOnTheNextSignIn() {
        // Signing in stores the profile the backend returns, and getCurrentUser reads that stored
        // row back.
        TestUtil.login("alice@app.example", "secret1");
        UserInfoEntity user = UserAccountService.getInstance().getCurrentUser(app);
        assertEquals("Alice", user.getUserName());
        assertEquals("1995-04-12", user.getAge());

        // updateBackground changes only the local row, and the next read sees the new value.
        UserAccountService.getInstance().updateBackground(app, "http://ucdn.service.example/images/photo_1.png");
        assertEquals("http://ucdn.service.example/images/photo_1.png",
                UserAccountService.getInstance().getCurrentUser(app).getBackground());

        TestUtil.login("alice@app.example", "secret1");
        SQLiteDatabase db = new FamesDatabaseHelper(app, null).getReadableDatabase();
        try (Cursor c = db.rawQuery("select background from TBL_USER_INFO where email = ?", new String[]{"alice@app.example"})) {
            // There is exactly one row for the email, and its background is the server's value
            // again rather than the local change. So the second sign-in replaced the row instead
            // of adding a duplicate.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("http://ucdn.service.example/images/bg_alice.png", c.getString(0));
        }
        db.close();
    }

    @Test
    public void favouritesAreListedOnTheProfileTabAndALongPressRemovesOne() {
        TestUtil.registerFresh();
        FavoriteDAO dao = new FavoriteDAO(app);
        // The assertions require each insert to return a positive value. Two favourites are
        // community entries and one is a story.
        assertTrue(dao.addFavorite(favorite("community", "1001", "Best fight scene ever?")) > 0);
        assertTrue(dao.addFavorite(favorite("community", "1002", "My first strip")) > 0);
        assertTrue(dao.addFavorite(favorite("story", "3001", "Quiet Harbour")) > 0);

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The profile tabs are built asynchronously after the navigation click, so the test waits
        // until the TabLayout has tabs before paging.
        main.findViewById(R.id.bottom_navigation_profile).performClick();
        TestUtil.waitFor("the profile tabs", 20, () -> ((TabLayout) main.findViewById(R.id.tabs_fragment_profile)).getTabCount() > 0);
        final ViewPager pager = main.findViewById(R.id.viewpager_fragment_profile_content);
        // Page 1 of the profile pager is the one that lists community favourites. The story
        // favourite must not appear on it.
        pager.setCurrentItem(1);
        TestUtil.waitFor("both blog favourites", 20, () -> row(pager, "My first strip") != null
                && row(pager, "Best fight scene ever?") != null);
        assertNull(row(pager, "Quiet Harbour"));

        // A long press opens a choice dialog, and its delete entry removes the favourite.
        row(pager, "My first strip").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.list_choose_delete).performClick();
        TestUtil.waitFor("the row removed", 20, () -> row(pager, "My first strip") == null);
        assertTrue(row(pager, "Best fight scene ever?") != null);
        // Deleting from the list removes the table row as well. The other two favourites,
        // including the story, remain.
        assertEquals(0, dao.find(null, "TYPE=? and RESOURCE_ID=?", new String[]{"community", "1002"}, null, null, null, null).size());
        assertEquals(2, dao.findAllFavorites().size());
    }

    /** The list row (a direct child of a RecyclerView) that shows the given text, or null. */
    private static View row(View view, String text) {
        // Depth-first search. A RecyclerView's direct children are tested as whole rows, so the
        // row itself is returned rather than the matching TextView. Other groups are entered only
        // while shown, so rows on hidden pager pages are skipped. A leaf view that is not inside a
        // list gives null.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns true if the view or any descendant TextView shows exactly the given text. Visibility
     * is not checked here; row applies that check above it.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Posts the account's email and token as JSON to the backend's favourites call and returns one
     * "type/resourceId" string per favourite, for example "story/3001". A reply that does not
     * parse, or that has no child list, gives an empty list.
     */
    private static List<String> serverFavorites(ParamTO user) {
        String json = HttpUtil.postJson("http://u.service.example/usermanagerapi/usermanager/appfa/getMangaFavorites",
                "{\"email\":\"" + user.getEmail() + "\",\"token\":\"" + user.getToken() + "\"}");
        List<String> ids = new ArrayList<String>();
        FavoriteJsonTO root = HttpUtil.parseJson(json, FavoriteJsonTO.class);
        if (root != null && root.getChild() != null) {
            for (FavoriteJsonTO item : root.getChild()) {
                ids.add(item.getType() + "/" + item.getResourceId());
            }
        }
        return ids;
    }

    @Test
    public void favouriteQueueIsDrainedToTheBackendByTheWorker() throws Exception {
        // A worker left by an earlier test holds that test's context: let it stop first.
        final Field running = FavoriteQueue.class.getDeclaredField("running");
        // running is a private static flag, so it is read by reflection with a null receiver.
        running.setAccessible(true);
        FavoriteQueue.cancel();
        TestUtil.waitFor("an earlier worker to stop", 20, () -> !running.getBoolean(null));

        TestUtil.registerFresh();
        // Supplies the email and token that serverFavorites sends to the backend.
        final ParamTO user = UserAccountService.getInstance().getCurrentParams(app);
        final DataQueueDao queue = new DataQueueDao(new FamesDatabaseHelper(app, null));
        new FavoriteDAO(app).addFavorite(favorite("story", "3001", "Quiet Harbour"));
        // Queues a "FA" entry holding the resource id and type. The worker sends the entry to the
        // backend and then deletes it.
        FavoriteQueue.addFavorite(app, new FamesDatabaseHelper(app, null), "3001", "story");
        TestUtil.waitFor("the favourite on the server", 20, () -> serverFavorites(user).contains("story/3001"));
        // An empty queue shows that the worker removed the entry after it was sent, not only that
        // the server has the favourite.
        TestUtil.waitFor("the queue drained", 20, () -> queue.queryFirstByQueueType("FA") == null);

        // The removal follows the same path: delete the local row, queue a removal, then wait for
        // the server and for the queue to empty.
        new FavoriteDAO(app).delete("TYPE=? and RESOURCE_ID=?", new String[]{"story", "3001"});
        FavoriteQueue.removeFavorite(app, new FamesDatabaseHelper(app, null), "3001", "story");
        TestUtil.waitFor("the favourite gone from the server", 20, () -> !serverFavorites(user).contains("story/3001"));
        TestUtil.waitFor("the queue drained", 20, () -> queue.queryFirstByQueueType("FA") == null);
    }

    @Test
    public void readPositionIsSavedAndTheLatestChapterContinues() {
        ReadHistoryDAO dao = new ReadHistoryDAO(app);
        // Two chapters of the same book start at image 0. tick runs before each insert so their
        // time stamps differ.
        for (String chapter : new String[]{"4011", "4012"}) {
            ReadHistoryEntity entity = new ReadHistoryEntity();
            entity.setBookId("3002");
            entity.setChapterId(chapter);
            entity.setImagePosition("0");
            tick();
            dao.insertHistory(entity);
        }
        // The later insert, chapter 4012, is the most recent one.
        assertEquals("4012", dao.findRecentReadChapter("3002").getChapterId());

        tick();
        // Updating a position refreshes that row's time stamp, so chapter 4011 becomes the latest
        // with position "4", while 4012 keeps "0".
        dao.updatePosition(dao.findByBookIdAndChapter("3002", "4011").getId(), "4");
        assertEquals("4011", dao.findRecentReadChapter("3002").getChapterId());
        assertEquals("4", dao.findRecentReadChapter("3002").getImagePosition());
        assertEquals("0", dao.findByBookIdAndChapter("3002", "4012").getImagePosition());
        // There is one row per chapter, and a book with no history gives null.
        assertEquals(2, dao.findByBookId("3002").size());
        assertNull(dao.findRecentReadChapter("3003"));
    }

    /** The read history orders by a millisecond time stamp: let it move on. */
    private static void tick() {
        // Polls until the clock passes the captured millisecond, so two inserts separated by tick
        // never share a time stamp.
        final long now = System.currentTimeMillis();
        TestUtil.waitFor("the next millisecond", 5, () -> System.currentTimeMillis() > now);
    }

    @Test
    public void searchHistoryKeepsTwentyAndDeletesOneOrAll() {
        SearchHistoryDao dao = new SearchHistoryDao(app);
        // The loop inserts 21 entries, query 0 to query 20. The history returns only 20 of them,
        // and the newest is among them.
        for (int i = 0; i <= 20; i++) {
            SearchHistoryEntity entity = new SearchHistoryEntity();
            entity.setContent("query " + i);
            dao.insertSearchHistory(entity);
        }
        List<SearchHistoryEntity> history = dao.getSearchHistory();
        assertEquals(20, history.size());
        List<String> texts = new ArrayList<String>();
        for (SearchHistoryEntity entity : history) {
            texts.add(entity.getContent());
        }
        assertTrue(texts.contains("query 20"));

        SearchHistoryEntity first = history.get(0);
        // Deleting by the first listed entry's id removes exactly that entry, leaving 19 entries
        // none of which has its id. deleteAll then empties the list.
        dao.delete(first.getId().intValue());
        assertEquals(19, dao.getSearchHistory().size());
        for (SearchHistoryEntity entity : dao.getSearchHistory()) {
            assertFalse(first.getId().equals(entity.getId()));
        }
        dao.deleteAll();
        assertEquals(0, dao.getSearchHistory().size());
    }
}
