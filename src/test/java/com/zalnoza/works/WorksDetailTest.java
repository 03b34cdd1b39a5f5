package com.zalnoza.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.module.main.MainActivity;
import com.zalnoza.module.works.activity.WorksDetailActivity;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * W4: a work's detail page from the Works tab: the work, its replies in both orders, and the links to tag search,
 * likers and author.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class WorksDetailTest {

    static String content(List<FamesWorkJsonTO> replies, int i) {
        return replies.get(i).getContent();
    }

    @Test
    public void detailShowsWorkRepliesAndLinks() {
        MainActivity main = Works.start();
        final WorksDetailActivity detail = Works.openWork(main, "Cat", "Red fox #1");
        final View page = Works.page(detail, "Red fox #1");
        List<String> shown = Works.texts(page);
        assertTrue(shown.toString(), shown.contains("Alice") && shown.contains("Cat") && shown.contains("Portrait"));
        assertTrue(shown.contains("Illustration number 1, cat."));

        // Newest reply first; the answer to Bob shows his name before its text.
        List<FamesWorkJsonTO> replies = Works.replies(detail, "Red fox #1");
        assertTrue(replies.size() >= 2);
        assertEquals("REPLIES (" + replies.size() + ")",
                ((TextView) page.findViewById(R.id.tv_community_detail_main_reply)).getText().toString());
        int thanks = -1;
        for (int i = 0; i < replies.size(); i++) {
            if ("Thanks!".equals(content(replies, i))) thanks = i;
        }
        assertEquals("Love the colour.", content(replies, thanks + 1));
        assertTrue(Works.texts(page).contains("@Bob Thanks!"));

        // The sort toggle reloads oldest first.
        Works.click(page.findViewById(R.id.tv_work_detail_main_sort));
        TestUtil.waitFor("the replies oldest first", 20,
                () -> "Love the colour.".equals(content(Works.replies(detail, "Red fox #1"), 0)));

        Works.click(Works.byText(page, "Portrait"));
        Intent search = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.zalnoza.module.search.activity.SearchResultActivity", search.getComponent().getClassName());
        assertEquals("Portrait", search.getStringExtra("searchContent"));
        assertEquals(0, search.getIntExtra("worksType", -1));

        Works.click(page.findViewById(R.id.lin_works_like));
        Intent likers = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.zalnoza.module.works.activity.LikesActivity", likers.getComponent().getClassName());
        assertEquals("2001", likers.getStringExtra("workId"));

        Works.click(page.findViewById(R.id.tv_community_detail_main_user_name));
        Intent author = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.zalnoza.module.profile.activity.OtherUserHomeActivity", author.getComponent().getClassName());
        assertEquals("alice@app.example", author.getStringExtra("email"));
    }
}
