/*
 * Shows a story's summary page: cover, author, latest chapter, status, views, genres and
 * description, plus a resume-reading button, a favorite toggle, a history link and a comment
 * preview. setDetailActivity must be called before the view is created, because initParams builds
 * both DAOs from that activity and only requests comments when it is set. The bookJsonTO argument
 * must also be present. The read button opens CartoonPictureActivity with request code 1, and
 * onActivityResult reloads the read position when the reader returns. Comment taps and the discuss
 * links hand control back to DetailActivity, which switches to fragment 2.
 */
package com.zalnoza.module.story.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.custom.CustomListView;
import com.zalnoza.custom.ExpandableTextView;
import com.zalnoza.helper.ClickGuard;
import com.zalnoza.module.story.activity.CartoonPictureActivity;
import com.zalnoza.module.story.activity.DetailActivity;
import com.zalnoza.module.story.activity.SubmittedhistoryActivity;
import com.zalnoza.module.story.adapter.SummaryCommentAdapter;
import com.zalnoza.usertools.common.dao.FavoriteDAO;
import com.zalnoza.usertools.common.dao.ReadHistoryDAO;
import com.zalnoza.usertools.common.entity.FavoriteInfoEntity;
import com.zalnoza.usertools.common.entity.ReadHistoryEntity;
import com.zalnoza.usertools.common.to.CommentJsonTO;
import com.zalnoza.usertools.common.to.FamesStoryJsonTO;
import com.zalnoza.usertools.community.CommentApi;
import com.zalnoza.usertools.sync.FavoriteQueue;
import com.zalnoza.util.DateUtils;
import com.zalnoza.util.ErrorMessages;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.util.StringUtil;
import com.zalnoza.util.ToastUtil;

import java.util.Date;
import java.util.List;

public class DetailSummaryFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private DetailActivity activity;

    // 变量
    private FamesStoryJsonTO story;
    // ui
    private ImageView coverImage;
    private TextView authorText, chaptersText, statusText, genreText, tagText,
            tagTitleText, viewsText;
    private ExpandableTextView descriptionText;
    private ImageView advertImage;
    // 顶部控件
    private LinearLayout readLayout;
    private TextView readText;
    // 底部控件
    private LinearLayout favoriteLayout, historyLayout;
    private TextView favoriteText;
    private ImageView historyImage;
    private TextView historyText;

    /**
     * Only 1 is read as favorited. The field starts at 0, fillDataForUI sets it to 1 when a local
     * favorite row exists, and the favorite click flips it between 1 and 0.
     */
    private int favoriteState; // 1 表示已收藏
    private ReadHistoryDAO readHistoryDAO;
    /**
     * Index into story.getChild() of the last-read chapter, set as a side effect of
     * getChapterJsonTO. It stays 0 until a match is found and is sent only while currentChapter is
     * not null.
     */
    private int chapterPosition; // 章节位置

    // 评论模块
    TextView godiscussText;
    TextView nodiscussText;
    View commentLoadingView;
    /**
     * Unlike the view fields above them, these comment fields are package-visible. onItemClick
     * indexes comments by row position, so it must hold an entry for each visible row.
     */
    CustomListView commentListView;
    SummaryCommentAdapter commentAdapter;
    List<CommentJsonTO> comments;
    private RelativeLayout godiscussLayout;
    private String latestChapter;
    /**
     * Null until setReadHistory finds the last-read chapter in the story's chapter list. While it
     * is null, the read button opens the last entry of that list instead.
     */
    private FamesStoryJsonTO currentChapter = null;

    public void setDetailActivity(DetailActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating without a parent drops the root's layout params, which is the warning the
        // annotation silences.
        View rootView = inflater.inflate(R.layout.manga_detail_summary_fragment, null);
        // initParams must run first, because fillDataForUI uses the story, the DAOs and the views
        // it sets up.
        initParams(rootView);
        fillDataForUI();
        return rootView;
    }

    private void initParams(View rootView) {
        // initialize ui
        coverImage = (ImageView) rootView.findViewById(R.id.detailSumImg);
        authorText = (TextView) rootView.findViewById(R.id.detailSumAuthor);
        chaptersText = (TextView) rootView.findViewById(R.id.detailSumChapters);
        statusText = (TextView) rootView.findViewById(R.id.detailSumStatus);
        genreText = (TextView) rootView.findViewById(R.id.detailSumGenre);
        viewsText = (TextView) rootView.findViewById(R.id.detailSumViews);
        tagText = (TextView) rootView.findViewById(R.id.detailSumTag);
        tagTitleText = (TextView) rootView.findViewById(R.id.detailSumTagTitle);
        descriptionText = (ExpandableTextView) rootView
                .findViewById(R.id.detailSumDescContent);
        advertImage = (ImageView) rootView.findViewById(R.id.detailSumAdvert);
        // 评论模块
        godiscussLayout = (RelativeLayout) rootView.findViewById(R.id.rl_detail_sum_comment_godiscuss);
        godiscussText = (TextView) rootView.findViewById(R.id.tv_detail_sum_comment_godiscuss);
        nodiscussText = (TextView) rootView.findViewById(R.id.tv_detail_sum_comment_nodiscuss);
        commentLoadingView = rootView.findViewById(R.id.v_detail_sum_comment_loading);
        commentListView = (CustomListView) rootView.findViewById(R.id.lv_detail_sum_comment_discuss);
        //顶部布局
        readLayout = (LinearLayout) rootView.findViewById(R.id.lin_detail_summary_read);
        readText = (TextView) rootView.findViewById(R.id.tv_detail_summary_read);
        //底部布局
        favoriteLayout = (LinearLayout) rootView.findViewById(R.id.lin_detail_summary_favorite);
        favoriteText = (TextView) rootView.findViewById(R.id.tv_detail_summary_favorite);
        historyLayout = (LinearLayout) rootView.findViewById(R.id.lin_detail_summary_history);
        historyImage = (ImageView) rootView.findViewById(R.id.iv_detail_summary_history);
        historyText = (TextView) rootView.findViewById(R.id.tv_detail_summary_history);

        // 设置监听器
        nodiscussText.setOnClickListener(this);
        commentListView.setOnItemClickListener(this);
        godiscussLayout.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        readLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);

        // Both DAOs are built from activity, so setDetailActivity has to be called before
        // onCreateView.
        readHistoryDAO = new ReadHistoryDAO(activity);
        favoriteDAO = new FavoriteDAO(activity);
        // 变量
        story = (FamesStoryJsonTO) this.getArguments().get("bookJsonTO");
        latestChapter = story.getLatestChapter();
        // Without the activity no comment request is sent, so the comment area keeps the state the
        // layout gives it.
        if (activity != null) {
            // 获取评论
            CommentApi.getInstance().getCommentsByBook(getActivity(), story.getTitle(),
                    ErrorMessages.getLanguage(getActivity()),
                    new SummaryCallback(this));
        }
    }


    private void fillDataForUI() {
        ImageLoadHelper.getInstance().displayImageDiskOnly(story.getCover(), coverImage,
                R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
        authorText.setText(story.getAuthor());
        // 最新章节
        if (!TextUtils.isEmpty(latestChapter)) {
            chaptersText.setText(latestChapter);
        } else {
            // Used when there is no latest-chapter text: the first child's position is shown, or
            // "0" when there are no chapters. For example, a first child with position 42 shows
            // "42".
            if (story.getChild() == null || story.getChild().size() <= 0) {
                chaptersText.setText("0");
            } else {
                chaptersText.setText(story.getChild().get(0).getPosition() + "");
            }
        }
        statusText.setText(story.getUpdateStatus());
        viewsText.setText(String.valueOf(story.getView()));
        List<String> genreList = story.getAdventure();
        genreText.setText(StringUtil.join(genreList));
        descriptionText.setText(TextUtils.isEmpty(story.getSummary()) ? getString(R.string.no_description) : story.getSummary());
        // Tags are always hidden here, whatever the story holds.
        tagTitleText.setVisibility(View.GONE);
        tagText.setVisibility(View.GONE);
        // Besides setting the read button text, this fills currentChapter and chapterPosition,
        // which the read click depends on.
        setReadHistory();
        // Only the favorited case restyles the button; otherwise the layout's unfavorited look
        // stays.
        if (checkIsFavorited()) {
            favoriteState = 1;
            favoriteLayout.setBackgroundResource(R.drawable.shape_ben_back_blue);
            favoriteText.setTextColor(getResources().getColor(R.color.white));
            favoriteText.setText(R.string.favorited);
        }
    }

    // 获取读取阅读位置
    public void setReadHistory() {
        // Looks up the most recent read record for this book id; a missing record or empty chapter
        // id leaves the button text unchanged.
        ReadHistoryEntity entity = readHistoryDAO.findRecentReadChapter(story.getBookId());
        if (null != entity && !TextUtils.isEmpty(entity.getChapterId())) {
            //获取阅读位置和阅读名字
            String chapterId = entity.getChapterId();
            currentChapter = getChapterJsonTO(chapterId, story);
            if (currentChapter != null) {
                // The button shows the digits found in the chapter title. When none are found it
                // falls back to the chapter's list position, padded to two digits: 7 gives " 07 >>
                // " and 12 gives " 12 >> ".
                String chapterWords = StringUtil.extractNumber(currentChapter.getTitle());
                if (null != chapterWords && chapterWords.length() != 0) {
                    readText.setText(" " + chapterWords + " >> ");
                } else {
                    int p = currentChapter.getPosition();
                    if (p < 10) {
                        readText.setText(" 0" + p + " >> ");
                    } else {
                        readText.setText(" " + p + " >> ");
                    }
                }
            }
        }
    }

    public ImageView getDetailSumImg() {
        return coverImage;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cover and the read button share one path, behind the same shared 2000 ms
            // ClickGuard time that the chapter list uses.
            case R.id.detailSumImg:
            case R.id.lin_detail_summary_read:
                if ((System.currentTimeMillis() - ClickGuard.lastClickTime) > 2000) {
                    ClickGuard.lastClickTime = System.currentTimeMillis();
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(activity,CartoonPictureActivity.class);
                    List<FamesStoryJsonTO> chapters = story.getChild();
                    if (chapters != null && !chapters.isEmpty()) {
                        // A remembered chapter is sent with the index getChapterJsonTO recorded.
                        // Otherwise the last list entry is sent: with 30 chapters, index 29 is
                        // passed as chapterPosition along with that entry's title and id.
                        if (null != currentChapter) {
                            bundle.putInt("chapterPosition", chapterPosition);
                            bundle.putString("chapterTitle", currentChapter.getTitle());
                            bundle.putString("chapterId", currentChapter.getChapterId());
                        } else {
                            //如果未阅读过，默认阅读第一章
                            bundle.putInt("chapterPosition", chapters.size() - 1);
                            bundle.putString("chapterTitle", chapters.get(chapters.size() - 1).getTitle());
                            bundle.putString("chapterId", chapters.get(chapters.size() - 1).getChapterId());
                        }
                        bundle.putSerializable("bookJsonTO", story); //传给cartoon
                        intent.putExtras(bundle);
                        // Request code 1 is what makes onActivityResult refresh the read position
                        // when the reader closes.
                        startActivityForResult(intent, 1);
                    } else {
                        ToastUtil.showShortToast(activity, R.string.prompt_no_chapters);
                    }
                }
                break;
            case R.id.lin_detail_summary_favorite:
                //此时为已收藏,点击取消收藏
                if (this.favoriteState == 1) {
                    favoriteDAO.delete("TYPE=? and RESOURCE_ID=?",
                            new String[]{"story", story.getBookId()});
                    ToastUtil.showShortToast(activity, R.string.prompt_unfavorited);
                    //设置按钮背景
                    favoriteLayout.setBackgroundResource(R.drawable.shape_btn_back_white);
                    favoriteText.setTextColor(getResources().getColor(R.color.blue_400));
                    favoriteText.setText(R.string.favorite);
                    // The local row is deleted first, then FavoriteQueue carries the removal to
                    // sync through activity.dbHelper.
                    FavoriteQueue.removeFavorite(activity, activity.dbHelper, story.getBookId(), "story");
                    //设置收藏标志
                    this.favoriteState = 0;
                } else {
                    // The new favorite copies the story's fields. Created and updated times are
                    // set to the same formatted moment, and genres are joined into the category.
                    FavoriteInfoEntity infoEntity = new FavoriteInfoEntity();
                    infoEntity.setAuthor(story.getAuthor());
                    infoEntity.setResourceId(story.getBookId());
                    infoEntity.setImageUrl(story.getCover());
                    infoEntity.setTitle(story.getTitle());
                    infoEntity.setType("story");
                    infoEntity.setSummary(story.getSummary());
                    infoEntity.setEmail(story.getEmail());
                    String now = DateUtils.formatDate(new Date(), "");
                    infoEntity.setCreatedDt(now);
                    infoEntity.setUpdatedDt(now);
                    infoEntity.setCategory(StringUtil.join(story.getAdventure()));
                    //成功
                    if (favoriteDAO.addFavorite(infoEntity) > 0) {
                        ToastUtil.showShortToast(activity, R.string.prompt_favorited);
                        favoriteLayout.setBackgroundResource(R.drawable.shape_ben_back_blue);
                        favoriteText.setTextColor(getResources().getColor(R.color.white));
                        favoriteText.setText(R.string.favorited);
                        FavoriteQueue.addFavorite(activity, activity.dbHelper, infoEntity.getResourceId(), "story");
                    } else {
                        ToastUtil.showShortToast(activity, R.string.default_txt);
                    }
                    //设置收藏标志
                    this.favoriteState = 1;
                }
                break;
            case R.id.lin_detail_summary_history:
                // Opens the submission history for this book, passing its id and the story's
                // email.
                Intent intent = new Intent(this.getActivity(), SubmittedhistoryActivity.class);
                intent.putExtra("id", story.getBookId());
                intent.putExtra("email", story.getEmail());
                startActivity(intent);
                break;
            // 评论中心
            case R.id.rl_detail_sum_comment_godiscuss:
            case R.id.tv_detail_sum_comment_nodiscuss:
                // Both comment entry points switch DetailActivity to fragment 2 without choosing a
                // specific comment.
                activity.setFragment(2);
                break;
        }

    }

    private FavoriteDAO favoriteDAO;

    /**
     * Queries the local favorite table for a "story" row with this book id. A null result, an
     * empty result or any exception all count as not favorited.
     */
    public boolean checkIsFavorited() {
        try {
            List<FavoriteInfoEntity> favoriteInfoEntityList = favoriteDAO.find(null,
                    "TYPE=? and RESOURCE_ID=? ", new String[]{"story", story.getBookId()},
                    null, null, null, null);
            if (favoriteInfoEntityList != null && favoriteInfoEntityList.size() > 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Scans the story's children in order for a matching chapter id, returns the first match and
     * stores its index in chapterPosition. With no match or no children it returns null and leaves
     * chapterPosition unchanged. id must not be null, since equals is called on it.
     */
    public FamesStoryJsonTO getChapterJsonTO(String id, FamesStoryJsonTO storyJsonTO) {
        FamesStoryJsonTO foundChapter = null;
        if (storyJsonTO.getChild() != null && storyJsonTO.getChild().size() > 0) {
            for (int i = 0; i < storyJsonTO.getChild().size(); i++) {
                FamesStoryJsonTO chapter = storyJsonTO.getChild().get(i);
                if (id.equals(chapter.getChapterId())) {
                    this.chapterPosition = i;
                    foundChapter = chapter;
                    break;
                }
            }
        }
        if (foundChapter != null)
            return foundChapter;
        else
            return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes comments directly. A null entry skips setting the comment
        // detail id, but the tap still switches to the comment page.
        CommentJsonTO commentJsonTO = comments.get(position);
        if (null != commentJsonTO) {
            activity.setCommentDetailId(commentJsonTO.getCommentDetailId());
        }
        activity.setFragment(2);
    }


    // 阅读返回后刷新阅读位置
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, the reader launch, refreshes the read position. The result code and
        // the returned data are ignored.
        switch (requestCode) {
            case 1:
                setReadHistory();
                break;
            default:
                break;
        }
    }
}
