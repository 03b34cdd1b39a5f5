/*
 * Shows a book's chapters in a ListView, with a lock icon on chapters whose status is not "0" and
 * light gray text on chapters found in the read history. onCreate copies the chapters from the
 * "bookJsonTO" argument and opens the read-history DAO. onCreateView looks up the list and sort
 * button, and onActivityCreated then builds the ChapterAdapter over that same chapters list. This
 * order matters because the adapter reads the book and the DAO when it is constructed. Sorting,
 * item clicks and the update dialog's buttons go to listener objects that are given this fragment.
 * Several fields and final methods are package-visible so those listeners can reach them.
 */
package com.zalnoza.module.story.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.story.activity.DetailActivity;
import com.zalnoza.usertools.common.dao.ReadHistoryDAO;
import com.zalnoza.usertools.common.entity.ReadHistoryEntity;
import com.zalnoza.usertools.common.to.FamesStoryJsonTO;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 漫画详情的目录碎片
 *
 */
public class DetailChaptersFragment extends Fragment {
    // 侦听器
    private View.OnClickListener dialogClickListener = new ChapterRateDialogListener(this);
    /**
     * Created when the field is initialised, before onCreate, so it holds this fragment from
     * construction on.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ChapterItemClickListener(this);

    // 章节目录
    List<FamesStoryJsonTO> chapters;
    /**
     * Holds the same list object as chapters, so in-place changes to chapters show in the list
     * after notifyDataSetChanged.
     */
    ChapterAdapter adapter;
    ListView chapterListView;
    private ImageView sortButton;
    private LayoutInflater layoutInflater;// 通过inflater从XML中产生对应的View

    /**
     * Scroll position restored by initListView; when both this and firstVisibleTop are 0 the list
     * is left at the top.
     */
    int firstVisiblePosition;
    int firstVisibleTop;
    private DetailActivity detailActivity;

    /**
     * The book passed in the arguments; its child list supplies the chapters and its book id keys
     * the read-history lookup.
     */
    FamesStoryJsonTO book;

    private ReadHistoryDAO readHistoryDao;

    Dialog updateDialog;

    /**
     * True while chapters is in reversed order; convertPosition uses it to map a row back to its
     * index in the original order.
     */
    boolean sortReversed = false;

    public DetailChaptersFragment() {
    }

    /**
     * detailActivity must be set before a result with request code 1 arrives, since
     * onActivityResult calls it without a check.
     */
    public void setDetailActivity(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws if the fragment was created without arguments, because getArguments() is
        // dereferenced directly.
        book = (FamesStoryJsonTO) getArguments().get("bookJsonTO");
        // 填充章节目录
        chapters = new ArrayList<FamesStoryJsonTO>();
        // Copied into a new list so that reversing chapters never reorders the book's own child
        // list.
        chapters.addAll(populateChapterList());

        // Created here because the adapter built later in onActivityCreated reads readHistoryDao
        // as soon as it is constructed.
        readHistoryDao = new ReadHistoryDAO(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.manga_detail_chapters_fragment, container, false);
        chapterListView = (ListView) rootView.findViewById(R.id.detailChaptersContent);
        sortButton = (ImageView) rootView.findViewById(R.id.detailChaptersSort);
        layoutInflater = inflater;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView has set chapterListView and layoutInflater, which initListView
        // and the adapter depend on.
        initListView();

        sortButton.setOnClickListener(new ChapterListToggleListener(this));
    }

    /**
     * Returns the book's child list as it is, or a new empty list when it is null, so callers
     * never get null.
     */
    private List<FamesStoryJsonTO> populateChapterList(){
        List<FamesStoryJsonTO> chapterList ;
        if(book.getChild() == null){
            chapterList = new ArrayList<>();
        } else {
            chapterList = book.getChild();
        }
        return chapterList;
    }

    /**
     * Reverses chapters in place through a temporary copy, keeping the list object the adapter
     * holds; e.g. [A, B, C] becomes [C, B, A].
     */
    final void convertChapterList(){
        List<FamesStoryJsonTO> bakChapters = new ArrayList<>();
        bakChapters.addAll(chapters);
        chapters.clear();
        for(int i=bakChapters.size()-1; i>=0; i--){
            chapters.add(bakChapters.get(i));
        }
    }

    /**
     * Maps a displayed row to its index in the original order; with 10 chapters and sortReversed
     * true, row 0 maps to 9 and row 9 maps to 0.
     */
    final int convertPosition(int position){
        return sortReversed ? chapters.size() -position -1 : position;
    }

    private void initListView() {
        // The adapter loads read history in its constructor, so the DAO and book from onCreate
        // must already be set.
        adapter = new ChapterAdapter(chapters);
        try {
            // 通过反射读取ListView私有的mFastScroller字段
            Field f = AbsListView.class.getDeclaredField("mFastScroller");
            // 在获取对象的属性值的时候如果该成员变量的访问修饰符是private，则只能通过f.setAccessible(true)来获取值。
            if (!f.isAccessible()) {
                f.setAccessible(true);
            }
            f.get(chapterListView);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Set after the adapter is built so the first layout binds from the read history that was
        // just loaded.
        chapterListView.setAdapter(adapter);

        chapterListView.setOnItemClickListener(itemClickListener);

        // Restores the scroll position kept in firstVisiblePosition and firstVisibleTop. When both are
        // zero the list stays at its default top.
        if (firstVisiblePosition != 0 || firstVisibleTop != 0) {
            // 首先调节可见的可滚动的itemView的第一个的位置为要定位的目标地Top
            // 然后调节列表的第一个可见view的top
            chapterListView.setSelectionFromTop(firstVisiblePosition, firstVisibleTop);
        }
    }

    /**
     * ColorStateList picks the first state set that matches. Pressed rows therefore get the first
     * colour, and every other row gets the second. Type 1 gives white or black, type 2 white or
     * orange, and type 3 white or light gray. Any other type leaves all colours at 0.
     */
    private ColorStateList createSelector(int mangaType) {
        // 为不同的状态指定相应的颜色
        int[] colors;
        // Each state set here pairs by position with the entry in colors built below.
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{-android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused}, new int[]{-android.R.attr.state_focused},};

        int pressed = 0;
        int unabled = 0;
        int focused = 0;
        int Window_focused = 0;
        // A resource lookup that throws leaves the remaining colours at 0, because the catch
        // blocks ignore the error.
        switch (mangaType) {
            case 1:
                try {
                    pressed = getResources().getColor(R.color.white);
                    unabled = getResources().getColor(R.color.black);
                    focused = getResources().getColor(R.color.black);
                    Window_focused = getResources().getColor(R.color.black);
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    pressed = getResources().getColor(R.color.white);
                    unabled = getResources().getColor(R.color.orange);
                    focused = getResources().getColor(R.color.orange);
                    Window_focused = getResources().getColor(R.color.orange);
                } catch (Exception e) {
                }
                break;
            case 3:
                try {
                    pressed = getResources().getColor(R.color.white);
                    unabled = getResources().getColor(R.color.gray_light);
                    focused = getResources().getColor(R.color.gray_light);
                    Window_focused = getResources().getColor(R.color.gray_light);
                } catch (Exception e) {
                }
                break;
        }
        colors = new int[]{pressed, unabled, focused, Window_focused};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * Builds a non-cancellable dialog from the alert_dialog layout, telling the user the chapter
     * cannot be read and offering an update. Both buttons share dialogClickListener. The dialog is
     * kept in updateDialog.
     */
    final void showUpdateDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.alert_dialog, null);

        TextView title = (TextView) layout.findViewById(R.id.alertDialogTitle);
        TextView content = (TextView) layout.findViewById(R.id.alertDialogcontent);
        TextView noButton = (TextView) layout.findViewById(R.id.alertDialogNo);
        TextView yesButton = (TextView) layout.findViewById(R.id.alertDialogYes);

        title.setText(getString(R.string.chapter_cannot_read));
        content.setText(getString(R.string.chapter_app_update_content));
        noButton.setText(getString(R.string.no));
        yesButton.setText(getString(R.string.update));

        noButton.setOnClickListener(dialogClickListener);
        yesButton.setOnClickListener(dialogClickListener);

        // Kept in a field rather than a local so that code outside this method can later reach the
        // dialog.
        updateDialog = new Dialog(getActivity(), R.style.dialog);
        updateDialog.setContentView(layout);
        updateDialog.show();
        // 使dialog的弹出不响应空白处点击
        updateDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled; it asks the activity to reset its read history. Every
        // other code is ignored.
        switch (requestCode) {
            case 1:
                detailActivity.resetReadHistory();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads read history on each resume so chapters read elsewhere turn gray when the user
        // comes back.
        adapter.updateChapters(chapters);
    }

    /**
     * 漫画章节适配器
     */
    class ChapterAdapter extends BaseAdapter {
        /**
         * Starts as the fragment's chapters list; updateChapters can point it at another list.
         */
        private List<FamesStoryJsonTO> chapters;
        List<ReadHistoryEntity> readHistory = null;
        /**
         * Chapter ids taken from the read history; bindView checks membership here to choose the
         * gray text colour.
         */
        List<String> readChapterIds = new ArrayList<String>();

        public ChapterAdapter(List<FamesStoryJsonTO> chapters) {
            this.chapters = chapters;
            loadReadHistory();
        }

        /**
         * Looks up history rows by the book's id and appends each row's chapter id; a null result
         * adds nothing.
         */
        private void loadReadHistory() {
            readHistory = readHistoryDao.findByBookId(book.getBookId());
            if (readHistory != null) {
                for (ReadHistoryEntity readHistoryEntity : readHistory) {
                    readChapterIds.add(readHistoryEntity.getChapterId());
                }
            }
        }

        /**
         * Swaps in the given list, reloads read history and then tells the ListView to redraw
         * every visible row.
         */
        public void updateChapters(List<FamesStoryJsonTO> newChapters) {
            this.chapters = newChapters;
            loadReadHistory();
            notifyDataSetChanged();
        }

        public int getCount() {
            return chapters.size();
        }

        public Object getItem(int position) {
            return chapters.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            ChapterViewHolder mChapterViewHolder;
            // Inflates a new row only when the ListView has none to recycle. A recycled row keeps
            // its ChapterViewHolder in its tag, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.detail_chapters_content_item, null);
                mChapterViewHolder = new ChapterViewHolder();
                mChapterViewHolder.titleView = (TextView) convertView.findViewById(R.id.detailChapterContentItem);
                convertView.setTag(mChapterViewHolder);
            } else {
                mChapterViewHolder = (ChapterViewHolder) convertView.getTag();
            }

            bindView(position, mChapterViewHolder);

            return convertView;
        }

        private void bindView(int position, ChapterViewHolder holder) {
            TextView titleView = holder.titleView;
            FamesStoryJsonTO chapter = null;
            // 设定选择后的使用style
            if (chapters.size() > 0) {
                // The row text is the title and summary joined by spaces, with a trailing space.
                chapter = chapters.get(position);
                titleView.setText(chapter.getTitle() + " " + chapter.getSummary() + " ");
                // 章节状态不为"0"时显示锁定图标
                if (!"0".equals(chapter.getStatus())) {
                    // The bounds must be set by hand because setCompoundDrawables, unlike the
                    // intrinsic-bounds variant, draws nothing without them.
                    Drawable drawableRight = getResources().getDrawable(R.drawable.detail_locked);
                    drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                    titleView.setCompoundDrawables(null, null, drawableRight, null);
                } else {
                    titleView.setCompoundDrawables(null, null, null, null);
                }
                // Every row first gets the default selector; the read check below overrides it
                // with the gray one.
                titleView.setTextColor(createSelector(1));
            }
            // 已读章节使用浅灰色
            String chapterId = chapter.getChapterId();
            // Read chapters use selector 3, which shows light gray normally and white while
            // pressed.
            if (readChapterIds.contains(chapterId)) {
                titleView.setTextColor(createSelector(3));
            }
        }

    }

    class ChapterViewHolder {
        TextView titleView;
    }

}
