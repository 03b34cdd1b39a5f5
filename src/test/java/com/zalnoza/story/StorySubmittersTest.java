/*
 * Follows a story's submitters. The detail screen's history entry starts
 * `SubmittedhistoryActivity` with the book id, and the test waits for at least three rows. It
 * binds row 0 by hand, then checks that the user name opens `OtherUserHomeActivity` and that the
 * info icon opens `AboutSubmitActivity`.
 */
package com.zalnoza.story;

import static com.zalnoza.TestUtil.next;
import static com.zalnoza.story.StoryTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnoza.R;
import com.zalnoza.TestUtil;
import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.module.profile.activity.OtherUserHomeActivity;
import com.zalnoza.module.story.activity.AboutSubmitActivity;
import com.zalnoza.module.story.activity.DetailActivity;
import com.zalnoza.module.story.activity.SubmittedhistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A story's submitters, reached from its summary; a row opens the submitter's home, the info icon the page about
 * submitting.
 */
@RunWith(RobolectricTestRunner.class)
public class StorySubmittersTest {

    @Test
    public void submittersListOpensAUsersHomeAndAboutSubmitting() {
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("bookId", "3001")).setup().get();
        TestUtil.waitFor("the book", 20, () -> detail.findViewById(R.id.lin_detail_summary_history) != null);
        detail.findViewById(R.id.lin_detail_summary_history).performClick();
        final SubmittedhistoryActivity history = next(detail, SubmittedhistoryActivity.class);
        // The book id travels to the history screen under the extra "id".
        assertEquals("3001", history.getIntent().getStringExtra("id"));

        // `real()` gives the inner `RecyclerView` that holds the adapter.
        final RecyclerView list = ((RefreshRecyclerView) history.findViewById(R.id.sub_histroy_recyclerview)).real();
        TestUtil.waitFor("the submitters", 20, () -> history.findViewById(R.id.sub_histroy_recyclerview)
                .getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() >= 3);
        RecyclerView.Adapter rows = list.getAdapter();
        // A holder is created and bound for position 0 directly, so the check does not depend on
        // which rows are laid out.
        RecyclerView.ViewHolder first = rows.createViewHolder(list, rows.getItemViewType(0));
        rows.bindViewHolder(first, 0);
        // Newest submission first: "Storm", by bob.
        assertEquals("Storm", ((android.widget.TextView) first.itemView.findViewById(R.id.tv_user_content)).getText().toString());
        first.itemView.findViewById(R.id.tv_user_name).performClick();
        Intent home = shadowOf(history).getNextStartedActivity();
        assertEquals(OtherUserHomeActivity.class.getName(), home.getComponent().getClassName());
        // The started home screen is keyed by the submitter's email.
        assertEquals("bob@app.example", home.getStringExtra("email"));

        // The icon is reached through the activity's field rather than by view id.
        history.aboutIcon.performClick();
        AboutSubmitActivity about = next(history, AboutSubmitActivity.class);
        // The about text must contain the app's submit URL string.
        assertTrue(text(about, R.id.tv_about_submit_showc).contains(about.getString(R.string.about_submit_url)));
    }
}
