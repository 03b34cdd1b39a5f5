package com.zalnoza.profile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnoza.module.notification.NotificationActivity;
import com.zalnoza.module.profile.activity.NewReplyActivity;
import com.zalnoza.module.profile.activity.ProfileDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugScratchTest {
    @Test
    public void run() throws Exception {
        Profiles.login("alice@app.example", "secret1");
        ProfileDetailActivity d = Robolectric.buildActivity(ProfileDetailActivity.class).setup().get();
        dump(d.getWindow().getDecorView(), "");
        NotificationActivity n = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
        ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) n.findViewById(com.zalnoza.R.id.ptr_message)).getRefreshableView();
        System.out.println("items " + lv.getCount());
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Intent next = shadowOf(n).getNextStartedActivity();
        System.out.println("next " + next);
        NewReplyActivity r = Robolectric.buildActivity(NewReplyActivity.class, next).setup().get();
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
        dump(r.getWindow().getDecorView(), "");
    }

    static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + " " + v.getWidth() + "x" + v.getHeight() + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
