/*
 * Tests the shared list, dialog and toast pieces on a bare FragmentActivity, without the app's
 * screens: RefreshRecyclerView set up through RecyclerViewManager's builder, LoadingDialog,
 * ErrorMessages, ToastUtil, ConfirmDialogFactory and CustomBottomView. Rows supplies pages of
 * plain TextViews 200 px tall, and layOut fixes the list at 600 by 1000 px, so only a few rows fit
 * and one large scroll reaches the end. Callbacks record into one-element arrays or a list that
 * the assertions then read.
 */
package com.zalnoza.coreui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.custom.CustomBottomView;
import com.zalnoza.custom.recyclerview.RefreshRecyclerView;
import com.zalnoza.custom.recyclerview.adapter.RefreshRecyclerViewAdapter;
import com.zalnoza.custom.recyclerview.listener.OnLoadMoreListener;
import com.zalnoza.custom.recyclerview.manager.RecyclerMode;
import com.zalnoza.custom.recyclerview.manager.RecyclerViewManager;
import com.zalnoza.dialog.ConfirmDialogFactory;
import com.zalnoza.dialog.LoadingDialog;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.util.ErrorMessages;
import com.zalnoza.util.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared list, dialog and toast pieces every area builds its screens from.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedUiTest {

    /** Rows of plain text, as the area adapters give them. */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Labels of the rows in order; the adapter position of a row is its index here.
         */
        final List<String> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // A fixed 200 px height means about five rows fill the 1000 px list, so the end is
            // reached only by scrolling.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Labels continue from the current size: a second add(20) after the first yields "row 20"
         * to "row 39". The range insert keeps the rows already shown.
         */
        void add(int count) {
            int start = items.size();
            for (int i = 0; i < count; i++) {
                items.add("row " + (start + i));
            }
            notifyItemRangeInserted(start, count);
        }
    }

    private static RefreshRecyclerView layOut(FragmentActivity activity, RefreshRecyclerView list) {
        // Measures and lays out explicitly at 600 by 1000, then idles the main looper so posted
        // work runs before rows are read.
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000));
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Looks only at the children currently attached, so a row scrolled out or not yet bound gives
     * null.
     */
    private static View rowWithText(RecyclerView recycler, String text) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void pagedListLoadsOnePageAtATimeAndReportsItemPositions() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final Rows rows = new Rows();
        rows.add(20);
        final RefreshRecyclerView list = new RefreshRecyclerView(activity);
        // One-element arrays let the anonymous listeners change the counts the test reads.
        final int[] pagesAsked = {0};
        final int[] clicked = {-1};
        TextView header = new TextView(activity);
        header.setText("header");
        // BOTTOM mode with bottom loading on is the paging setup; the header sits above row 0.
        RecyclerViewManager.with(rows, new LinearLayoutManager(activity))
                .setMode(RecyclerMode.BOTTOM).setShowBottomLoading(true).addHeaderView(header)
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        pagesAsked[0]++;
                    }
                })
                .setOnItemClickListener(new RefreshRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                        clicked[0] = position;
                    }
                })
                .into(list, activity);
        layOut(activity, list);
        RecyclerView recycler = list.real();

        // A tap on a row reports its place in the list, not counting the header; the header is no item.
        rowWithText(recycler, "row 1").performClick();
        // The header is child 0, so "row 1" is the third child, yet the reported position is 1,
        // its index in Rows.
        assertEquals(1, clicked[0]);
        // Resetting to -1 shows that a header tap calls the listener not at all.
        clicked[0] = -1;
        recycler.getChildAt(0).performClick();
        assertEquals(-1, clicked[0]);

        // Scrolling to the end asks for the next page once, however often the end is hit while it loads.
        recycler.scrollBy(0, 100000);
        recycler.scrollBy(0, 100000);
        // The second scroll hits the end while the first request is still open, so the count stays
        // at one.
        assertEquals(1, pagesAsked[0]);

        // The page arrives: its rows show below the others and the next page can be asked for.
        rows.add(20);
        // Completing the refresh ends the loading state, which lets the next end hit ask again.
        list.onRefreshCompleted();
        shadowOf(Looper.getMainLooper()).idle();
        recycler.scrollBy(0, 100000);
        assertEquals(2, pagesAsked[0]);
        // The last row of the second page is reachable, so the new rows were appended below the
        // old ones.
        assertTrue(rowWithText(recycler, "row 39") != null);
    }

    @Test
    public void listWithoutPagingNeverAsksForMore() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Rows rows = new Rows();
        rows.add(20);
        RefreshRecyclerView list = new RefreshRecyclerView(activity);
        final int[] pagesAsked = {0};
        // NONE mode turns paging off, so reaching the end must not call the listener.
        RecyclerViewManager.with(rows, new LinearLayoutManager(activity)).setMode(RecyclerMode.NONE)
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        pagesAsked[0]++;
                    }
                }).into(list, activity);
        layOut(activity, list);
        list.real().scrollBy(0, 100000);
        assertEquals(0, pagesAsked[0]);
        // In NONE mode the outer RefreshRecyclerView itself is disabled.
        assertFalse(list.isEnabled());
    }

    @Test
    public void loadingDialogShowsItsMessageAndCanBeDismissedAnyTime() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Dismissing an instance that was never shown must not fail.
        LoadingDialog never = LoadingDialog.newInstance("x");
        never.dismiss();

        LoadingDialog dialog = LoadingDialog.newInstance(activity.getString(R.string.loading_login));
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), "");
        // Idling commits the dialog fragment's transaction so its dialog exists and shows.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // The loading text is the loading_login string as shown, in the default locale.
        assertEquals("Logging in…", ((TextView) shown.findViewById(R.id.tv_dialog_loading)).getText().toString());

        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
    }

    @Test
    public void serverErrorCodesReadAsMessages() {
        Context context = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String[] codes = context.getResources().getStringArray(R.array.error_nums);
        // Codes and messages are parallel arrays and must have equal length.
        assertEquals(codes.length, context.getResources().getStringArray(R.array.error_options).length);
        for (String code : codes) {
            // Every listed code must come back changed into a message.
            assertNotEquals(code, ErrorMessages.translateError(context, code));
        }
        assertEquals("Incorrect email or password.", ErrorMessages.translateError(context, "402"));
        // An unknown code comes back unchanged.
        assertEquals("999", ErrorMessages.translateError(context, "999"));
    }

    @Test
    public void promptsAndMenusShowTheirTextAndReportTaps() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The short toast uses a custom view; its text is read from textToast.
        ToastUtil.showShortToast(activity, R.string.no_more_data);
        assertEquals("No more data", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.textToast)).getText().toString());
        // The verification toast uses a different view with its own text id.
        ToastUtil.showVerificationToast(activity, "Incorrect password.");
        assertEquals("Incorrect password.", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.textVerificationToast)).getText().toString());

        final List<Integer> codes = new ArrayList<>();
        ActionHandler handler = new ActionHandler() {
            @Override
            public void onAction(int code, Object... objects) {
                codes.add(code);
            }
        };
        // The confirm dialog reports to the same handler that records codes below.
        Dialog confirm = ConfirmDialogFactory.createConfirmDialog(activity, "Log Out", "Sure?", handler);
        confirm.show();
        assertEquals("Sure?", ((TextView) confirm.findViewById(R.id.alertDialogcontent)).getText().toString());
        // The callers (log out, clear cache, block) act on 11124 from the Yes button.
        confirm.findViewById(R.id.alertDialogYes).performClick();
        assertEquals(11124, (int) codes.get(0));

        // The post menu shows report, block-post and block-user; a tap reports its code and closes it.
        CustomBottomView menu = new CustomBottomView(activity, "2", handler);
        // The post menu is built with "2" and the same handler.
        menu.show();
        TextView block = (TextView) menu.findViewById(R.id.item_popupwindows_block);
        assertEquals(View.VISIBLE, block.getVisibility());
        assertEquals("Block this user", block.getText().toString());
        block.performClick();
        // The block tap reports 1003 as the second recorded code, after the confirm dialog's
        // 11124.
        assertEquals(1003, (int) codes.get(1));
        assertFalse(menu.isShowing());
    }
}
