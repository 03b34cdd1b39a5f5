/*
 * Seeds favourites for a newly registered user through FavoriteDAO and FavoriteQueue, then checks
 * them on the Profile tab of MainActivity. Community favourites are listed first. Tapping one
 * opens CommunityDetailActivity with its topic id, and a long press followed by the delete item
 * removes it from both the screen and the database. The story list is reached through a popup
 * switch and opens DetailActivity with the book id. Rows are found by their text through the
 * Profiles helpers.
 */
package com.zalnoza.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.database.FamesDatabaseHelper;
import com.zalnoza.dialog.ListChooseDialog;
import com.zalnoza.module.community.activity.CommunityDetailActivity;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.story.activity.DetailActivity;
import com.zalnoza.usertools.common.dao.FavoriteDAO;
import com.zalnoza.usertools.common.entity.FavoriteInfoEntity;
import com.zalnoza.usertools.common.to.CommunityJsonTO;
import com.zalnoza.usertools.sync.FavoriteQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Own favourites on the Profile tab: the blog and story lists open their items, and a long
 * press removes one.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /** Stored the way a detail screen's favourite button stores it. */
    private static void favourite(String type, String id, String title) {
        // The type and resource id identify the item that is opened later. The author is fixed
        // because no check here reads it.
        FavoriteInfoEntity favorite = new FavoriteInfoEntity();
        favorite.setType(type);
        favorite.setResourceId(id);
        favorite.setTitle(title);
        favorite.setAuthor("Alice");
        new FavoriteDAO(RuntimeEnvironment.getApplication()).addFavorite(favorite);
        // The favourite is also added to FavoriteQueue, using a newly built database helper.
        FavoriteQueue.addFavorite(RuntimeEnvironment.getApplication(),
                new FamesDatabaseHelper(RuntimeEnvironment.getApplication(), null), id, type);
    }

    @Test
    public void favouritesOpenTheirItemsAndALongPressRemovesOne() {
        TestUtil.registerFresh();
        favourite("community", "1001", "Best fight scene ever?");
        favourite("story", "3001", "Quiet Harbour");
        favourite("community", "1007", "Cat sketches");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.tap(main.findViewById(R.id.bottom_navigation_profile));
        // The profile pager exists only after the tab switch, so the wait lasts until both the
        // pager and its adapter are set.
        TestUtil.waitFor("the profile tabs", 20, () -> main.findViewById(R.id.viewpager_fragment_profile_content) != null
                && ((ViewPager) main.findViewById(R.id.viewpager_fragment_profile_content)).getAdapter() != null);
        ((ViewPager) main.findViewById(R.id.viewpager_fragment_profile_content)).setCurrentItem(1);
        // Page 1 of the pager holds the favourites, and the community list shows there first.
        Profiles.waitShown(main, "Best fight scene ever?");

        TestUtil.tap(Profiles.row(main, "Best fight scene ever?"));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CommunityDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The community item is passed as a serialized object whose topic id matches the seeded
        // id.
        assertEquals("1001", ((CommunityJsonTO) opened.getSerializableExtra("community")).getTopicId());

        Profiles.row(main, "Best fight scene ever?").performLongClick();
        TestUtil.tap(ShadowDialog.getLatestDialog().findViewById(R.id.list_choose_delete));
        TestUtil.waitFor("the removal", 5, () -> Profiles.shown(main, "Best fight scene ever?") == null);
        // The other community favourite must still be listed after the removal.
        Profiles.waitShown(main, "Cat sketches");
        // Three were seeded and one was removed, so two remain in the database.
        assertEquals(2, new FavoriteDAO(main).findAllFavorites().size());

        // The story list, chosen from the switch above the list.
        TestUtil.tap(main.findViewById(R.id.text_fragment_favorite_select));
        // The switch opens a PopupWindow, which is found through the application's shadow.
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestUtil.tap(choose.getContentView().findViewById(R.id.button_popupwindow_favorite_select_story));
        Profiles.waitShown(main, "Quiet Harbour");
        TestUtil.tap(Profiles.row(main, "Quiet Harbour"));
        Intent book = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), book.getComponent().getClassName());
        // Story favourites open the story screen, with the id in the bookId extra.
        assertEquals("3001", book.getStringExtra("bookId"));
        Profiles.row(main, "Quiet Harbour").performLongClick();
        TestUtil.tap(ShadowDialog.getLatestDialog().findViewById(R.id.list_choose_delete));
        TestUtil.waitFor("the removal", 5, () -> Profiles.shown(main, "Quiet Harbour") == null);
        // After both removals, only the second community favourite is left.
        assertEquals(1, new FavoriteDAO(main).findAllFavorites().size());
    }
}
