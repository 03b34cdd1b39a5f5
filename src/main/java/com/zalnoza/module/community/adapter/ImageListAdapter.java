/*
 * Lays out a list of image URLs, one FrameLayout per row. On each bind the row is filled with a
 * new child: a WebView for URLs containing ".gif", otherwise an ImageView loaded through
 * ImageLoadHelper. An ImageLoadListener then resizes that ImageView to itemWidth. Every holder
 * created is kept so that releaseAll can destroy its WebViews and recycle its drawables. Rebinding
 * a holder first releases and clears its old child. A tap on a row goes to PictureClickListener,
 * which reads this adapter's package-visible context and URL list.
 */
package com.zalnoza.module.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalnoza.R;
import com.zalnoza.usertools.sync.ImageRecycler;
import com.zalnoza.util.DensityUtil;
import com.zalnoza.util.ImageLoadHelper;
import com.zalnoza.util.WebViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {

    /**
     * Used to build child views and, through PictureClickListener, to start the picture activity.
     */
    Context context;

    /**
     * Row source. It must be non-null because getItemCount and bind read it without a check.
     */
    List<String> imageUrls;

    /**
     * Screen width minus 65dp in pixels. For example, a 1080px screen at density 3 gives 1080 -
     * 195 = 885 if 65dp converts to 195px. ImageLoadListener reads this value.
     */
    int itemWidth = 0;
    /**
     * Each holder created by inflateHolder, kept until releaseAll swaps in a new empty list.
     */
    private List<ImageViewHolder> holders = new ArrayList<>();

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder imageViewHolder, int i) {
        bindItemHolder(imageViewHolder, i);
    }

    public ImageListAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.itemWidth = ImageLoadHelper.getScreenWidth(this.context) - DensityUtil.dip2px(this.context, 65f);
    }


    /**
     * Frees every tracked holder, then starts a fresh list, so holders created after this call are
     * tracked again.
     */
    public void releaseAll() {
        if (holders != null) {
            for (ImageViewHolder holder : this.holders) {
                releaseHolder(holder);
            }
            this.holders = new ArrayList<>();
        }
    }

    /**
     * Destroys WebView children and recycles ImageView drawables but leaves them attached. Any
     * exception ends the loop silently, skipping the remaining children.
     */
    private void releaseHolder(ImageViewHolder holder) {
        if (holder != null) {
            if (holder.container != null) {
                try {
                    int count = holder.container.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View view = holder.container.getChildAt(i);
                        if (view instanceof WebView) {
                            ((WebView) view).destroy();
                            // A WebView needs no drawable recycling, so the ImageView check is
                            // skipped.
                            continue;
                        }
                        if (view instanceof ImageView) {
                            ImageRecycler.recycleDrawable((ImageView) view);
                        }

                    }

                } catch (Exception e) {
                    //do nothing
                }
            }
        }
    }

    /**
     * The position argument is unused; the holder is recorded so releaseAll can reach it later.
     */
    public ImageViewHolder inflateHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.community_detail_img_item, viewGroup, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        this.holders.add(holder);
        return holder;
    }


    public void bindItemHolder(ImageViewHolder holder, int position) {
        // Releasing before removeAllViews frees the old WebView or bitmap instead of only
        // detaching it from the row.
        releaseHolder(holder);
        holder.container.removeAllViews();

        final String imageUrl = imageUrls.get(position);
        // A null URL leaves the container empty.
        if (imageUrl != null) {
            // This is a substring test, so ".gif" anywhere in the URL, query included, selects the
            // WebView path.
            if (imageUrl.contains(".gif")) {
                WebView fb=  new WebView(this.context);
                fb.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                holder.container.addView(fb);
                WebViewUtils.loadCartoonPage(context, fb, imageUrl);

            } else {
                ImageView iv  = new ImageView(this.context);
                iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                holder.container.addView(iv);
                // The same drawable is used while loading; a separate one is used on failure. The
                // listener later sizes the view to the bitmap's aspect ratio.
                ImageLoadHelper.getInstance().displayImageWithListener(
                        imageUrl, iv, R.drawable.ic_img_loading_bigeye, R.drawable.ic_img_loading_bigeye_failed, new ImageLoadListener(this,iv));
            }

            // The listener captures the bind-time position, which becomes the index the picture
            // screen opens at.
            holder.container.setOnClickListener(new PictureClickListener(this, position));

        }
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }


    /**
     * Holds the FrameLayout that each bind empties and refills with one child.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout container;

        public ImageViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.community_detail_item);
        }
    }
}
