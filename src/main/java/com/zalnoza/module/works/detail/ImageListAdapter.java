/*
 * Recycler adapter that stacks a work's images at full screen width under a blank 50 dp spacer
 * row. Each image row is sized from the width and height in its URL spec and opens the picture
 * viewer when tapped. Every holder made by createHolder is remembered so recycleImages can free
 * their drawables together. The context passed in must be the WorksDetailActivity, whose
 * inputHidden flag the image taps change.
 */
package com.zalnoza.module.works.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.works.activity.WorksDetailActivity;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.usertools.sync.ImageRecycler;
import com.zalnoza.util.DensityUtil;
import com.zalnoza.util.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter {

    WorksDetailActivity activity;
    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.works_detail_item_img);

        }
    }

    /**
     * Filled only by createHolder; recycleImages walks it and then starts a new empty list.
     */
    private List<ImageHolder> holders;

    private List<String> urls;

    private int screenWidth = 0;
    FamesWorkJsonTO work;
    TextView replyHint;
    RelativeLayout replyInputBar;

    public ImageListAdapter(Context context, List<String> urls, FamesWorkJsonTO work, TextView replyHint, RelativeLayout replyInputBar) {
        holders = new ArrayList<>();
        this.urls = new ArrayList<>();
        // Index 0 is the spacer, so n URLs give n + 1 rows and every image row sits one position
        // after its URL index.
        this.urls.add(null);
        this.urls.addAll(urls);
        this.work = work;
        this.replyHint = replyHint;
        this.replyInputBar = replyInputBar;
        // The cast throws ClassCastException for any other context type.
        activity = (WorksDetailActivity) context;
        screenWidth = ImageLoadHelper.getScreenWidth(context);
    }

    public void recycleImages() {

        if (holders != null) {
            for (ImageHolder holder : holders) {
                recycleHolder(holder);
            }
            holders = new ArrayList<>();
        }
    }

    private void recycleHolder(ImageHolder holder) {

        if (holder == null || holder.image == null) {
            return;
        }
        // Exceptions from recycling are swallowed, so one failing drawable neither stops
        // recycleImages' loop nor breaks a bind.
        try {
            ImageRecycler.recycleDrawable(holder.image);
        } catch (Exception e) {

        }
    }


    public ImageHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.works_detail_img_item, parent, false);
        ImageHolder holder = new ImageHolder(view);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ImageHolder) holder, position);
    }

    public void bindHolder(ImageHolder holder, int position) {

        // Holders are reused for other positions, so the drawable from the previous binding is
        // freed first.
        recycleHolder(holder);
        String urlSpec = urls.get(position);
        if (urlSpec != null) {
            recycleHolder(holder);
            // The spec is split into the URL at index 0 and the width and height strings at 1 and
            // 2; non-numeric sizes throw NumberFormatException.
            String[] urlParams = ImageLoadHelper.parseSizeSpec(urlSpec);
            String url = urlParams[0];
            int width = Integer.parseInt(urlParams[1]);
            int height = Integer.parseInt(urlParams[2]);
            // Scales the height to keep the aspect ratio at screen width, multiplying before
            // dividing so less is lost to integer division: an 800×600 image on a 1080 px screen
            // gets 600 × 1080 / 800 = 810. A width of 0 throws ArithmeticException.
            int newHeight = height * screenWidth / width;
            holder.image.getLayoutParams().width = screenWidth;
            holder.image.getLayoutParams().height = newHeight;
            // Changing visibility requests a new layout, so the layout params edited in place
            // above take effect.
            holder.image.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayImage3(url, holder.image);
            holder.image.setClickable(true);
            holder.image.setOnClickListener(new ImageClickListener(this, position));
        } else {
            // the leading null entry is a blank spacer
            holder.image.getLayoutParams().height = DensityUtil.dpToPx(activity, 50.0F);
            holder.image.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setBackgroundResource(R.color.white);
            // A reused holder may still hold an image row's listener, so it is removed and the
            // spacer made unclickable.
            holder.image.setOnClickListener(null);
            holder.image.setClickable(false);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Includes the spacer row.
        return urls.size();
    }

}
