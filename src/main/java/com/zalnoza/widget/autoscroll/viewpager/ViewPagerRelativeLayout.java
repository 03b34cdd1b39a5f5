/*
 * Shows a banner carousel. initPageView connects an AutoScrollViewPager found in a given layout to
 * an inner adapter, which turns each HomeJsonTO into a full-size image page, and it starts
 * automatic scrolling when there is more than one item. The adapter reports a near-endless page
 * count and maps each page position back to a list index by modulo. The same list therefore drives
 * the page images, the row of indicator dots and the title text. notifyDataSetChanged replaces the
 * list, rebuilds the dots and refreshes the adapter, so it must follow initPageView; onDestroy
 * later clears the bitmaps from the pages the adapter created.
 */
package com.zalnoza.widget.autoscroll.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.zalnoza.R;
import com.zalnoza.custom.PLA_AbsListView;
import com.zalnoza.handler.DeepLinkRouter;
import com.zalnoza.usertools.common.to.HomeJsonTO;
import com.zalnoza.util.ImageLoadHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ViewPagerRelativeLayout extends RelativeLayout {

	public AutoScrollViewPager viewpage;

	private ImageViewPager imageViewPager;
	private DisplayImageOptions options;
	TextView homeBigEyeTitle;
	/**
	 * When set, setUpViewPagerHeight uses PLA_AbsListView layout params, and this check comes
	 * before isLv.
	 */
	private boolean flag = false;
	/**
	 * When set and flag is not, setUpViewPagerHeight uses AbsListView layout params.
	 */
	private boolean isLv = false;
	/**
	 * When set, initPageView hides both the title and the dot row.
	 */
	private boolean isSpecial = false;
	// 装点点的ImageView数组
	ImageView[] pointImgViews;
	// 点点的layout
	private LinearLayout slipPointLayout;
	private LayoutInflater inflater;
	/**
	 * Shared by the adapter, the page listener and the dot builder, which all index it with
	 * position modulo its size.
	 */
	List<HomeJsonTO> slipphotoList;

	Context context;

	public ViewPagerRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public ViewPagerRelativeLayout(Context context, String tag, boolean flag) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.isLv = flag;
	}

	public ViewPagerRelativeLayout(Context context, String tag, boolean flag, boolean isSpecial) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.isLv = flag;
		this.isSpecial = isSpecial;
	}

	public ViewPagerRelativeLayout(Context context, boolean flag) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.flag = flag;
	}

	/**
	 * 清除轮播中ImageView的图片
	 */
	public void onDestroy() {
		// Walks the container the adapter captured on its first instantiateItem call and drops
		// each ImageView's bitmap.
		if (imageViewPager == null || imageViewPager.container == null)
			return;
		int childCount = imageViewPager.container.getChildCount();
		for (int index = 0; index < childCount; index++) {
			View view = imageViewPager.container.getChildAt(index);
			if (view instanceof ImageView) {
				try {
					// A drawable that is not a BitmapDrawable makes this cast throw, and the catch
					// below just skips that view.
					BitmapDrawable bitmapDrawable = (BitmapDrawable) ((ImageView) view).getDrawable();
					if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null) {
						((ImageView) view).setImageBitmap(null);
						((ImageView) view).invalidate();
					}
				} catch (Exception ex) {

				}
			}
		}
		// With the reference gone, a second call returns at once.
		imageViewPager.container = null;

	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int position) {
			// Each pass marks the dot at position % size as selected and resets dot i to normal if
			// it is a different one; with 3 items and position 7, dot 1 is selected and dots 0 and
			// 2 are normal. It relies on setUpPointView having built one dot per list item.
			for (int i = 0; i < pointImgViews.length; i++) {
				// 设置图片背景等于选中图片资源
				pointImgViews[position % slipphotoList.size()].setImageResource(R.drawable.banner_point_selected);
				if (position % slipphotoList.size() != i) {
					pointImgViews[i].setImageResource(R.drawable.banner_point_normal);
				}
			}
			homeBigEyeTitle.setText(slipphotoList.get(position % slipphotoList.size()).getTitle());
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	};

	public void initPageView(View layoutView, List<HomeJsonTO> slipphotoList) {
		this.slipphotoList = slipphotoList;
		viewpage = (AutoScrollViewPager) layoutView.findViewById(R.id.navigation_page);
		homeBigEyeTitle = (TextView) layoutView.findViewById(R.id.homeBigEyeTitle);
		// Unlike the other two views, the dot row is looked up inside this layout rather than in
		// layoutView.
		slipPointLayout = (LinearLayout) findViewById(R.id.slipPointLayout);
		imageViewPager = new ImageViewPager();
		viewpage.setAdapter(imageViewPager);
		viewpage.addOnPageChangeListener(onPageChangeListener);

		// With zero or one item the pager stays still and the dots are hidden.
		if (this.slipphotoList.size() > 1) {
			viewpage.startAutoScroll();// 启动自动巡航
		} else {
			slipPointLayout.setVisibility(View.GONE);
		}
		if (isSpecial) {
			homeBigEyeTitle.setVisibility(View.GONE);
			slipPointLayout.setVisibility(View.GONE);
		}
	}

	public void setScrollerAnimation(Animation animation) {
		// The animation object must also implement ViewPager.PageTransformer, or this cast throws
		// ClassCastException.
		viewpage.setPageTransformer(true, (ViewPager.PageTransformer) animation);
	}

	/**
	 * 设置 初始化点点
	 */
	private void setUpPointView() {
		// A null or empty list leaves the old dots and title as they were.
		if (slipphotoList != null && slipphotoList.size() > 0) {
			slipPointLayout.removeAllViews();
			pointImgViews = new ImageView[slipphotoList.size()];
			for (int i = 0; i < slipphotoList.size(); i++) {
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
				if (i == 0) {
					imageView.setImageResource(R.drawable.banner_point_selected);
				} else {
					imageView.setImageResource(R.drawable.banner_point_normal);
				}
				pointImgViews[i] = imageView;
				slipPointLayout.addView(imageView);
			}
			homeBigEyeTitle.setText(slipphotoList.get(0).getTitle()+" ");
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * 初始化界面大小，宽为屏幕宽度，高为屏幕高度的4/13
	 */
	public void setUpViewPagerHeight(WindowManager wm) {
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Width is the screen width and height is 4/13 of the screen height, e.g. 1920 px gives
		// 7680 / 13 = 590 by integer division; the params class matches the parent type chosen
		// through the constructor.
		if (flag) {
			PLA_AbsListView.LayoutParams params = new PLA_AbsListView.LayoutParams(dm.widthPixels,
					dm.heightPixels * 4 / 13);
			this.setLayoutParams(params);
		} else if (isLv) {
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(dm.widthPixels, dm.heightPixels * 4 / 13);
			this.setLayoutParams(params);
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels, dm.heightPixels * 4 / 13);
			this.setLayoutParams(params);
		}
	}

	public void notifyDataSetChanged(List<HomeJsonTO> slipphotoList) {
		this.slipphotoList = slipphotoList;
		// The dots are rebuilt before the adapter refreshes, so page callbacks see an array sized
		// for the new list.
		setUpPointView();
		imageViewPager.notifyDataSetChanged();
	}

	/**
	 * 大眼睛 轮播
	 */
	class ImageViewPager extends PagerAdapter {

		public int getCount() {
			// More than one item yields Integer.MAX_VALUE so the pager can keep moving forward;
			// the page methods wrap the position back into the list.
			if (slipphotoList.size() > 1) {
				return Integer.MAX_VALUE;
			} else {
				return slipphotoList.size();
			}
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is the ImageView that instantiateItem returned for it.
			return arg0.equals(arg1);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			if (position >= slipphotoList.size()) {
				position = position % slipphotoList.size();
			}
			if (position < 0) {
				int index = -position;
			}
		}

		/**
		 * Only the first container seen is kept, so onDestroy can reach the page views.
		 */
		public ViewGroup container;

		@Override
		public Object instantiateItem(final ViewGroup container, int position) {
			if (this.container == null) {
				this.container = container;
			}

			ImageView iv = new ImageView(context);
			iv.setLayoutParams(new RelativeLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT,
					ViewPager.LayoutParams.MATCH_PARENT));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			if (slipphotoList.size() > 0) {
				HomeJsonTO to=null;
				// Large virtual positions wrap, e.g. position 5 with 3 items loads item 2.
				if (position >= slipphotoList.size()) {
					 position = position % slipphotoList.size();
					to= slipphotoList.get(position);
				}else{
					to= slipphotoList.get(position);
				}
				ImageLoadHelper.getInstance().displayImageDiskOnly(to.getImage(), iv,R.drawable.ic_img_loading_bigeye,R.drawable.ic_img_loading_bigeye_failed);
				final String uuid=to.getUuid();
				final String forwardUrl=to.getEvent();
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// A uuid of "applovin", in any case, opens the event URL through the
						// AppLovin SDK; any other item is routed as a deep link.
						if("applovin".equalsIgnoreCase(uuid)){//applovin 广告
							AppLovinSdkUtils.openUrl(context, forwardUrl, AppLovinSdk.getInstance(context));
						}else{
							DeepLinkRouter.handleUri(forwardUrl,context);
						}
					}
				});
			}
			// The view is added even when the list is empty, giving a blank page.
			container.addView(iv);
			return iv;
		}
	}

}
