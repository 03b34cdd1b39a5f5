/*
 * Shows a list of image groups in a RecyclerView, one row per group, with the first image's file
 * as thumbnail, the group title, and the group's type value in the count field. Each holder it
 * creates is kept in a list, so recycleAll can free every thumbnail at once and then start that
 * list empty again. Clicking a row reports action 10123 with the row position to the supplied
 * ActionHandler through AlbumClickListener.
 */
package com.zalnoza.module.community.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnoza.R;
import com.zalnoza.module.base.ActionHandler;
import com.zalnoza.module.community.to.ImageGroup;
import com.zalnoza.usertools.sync.ImageRecycler;
import com.zalnoza.util.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Every holder made by onCreateViewHolder, kept so recycleAll can reach views that the
     * RecyclerView has not rebound.
     */
    private List<AlbumHolder> holders = new ArrayList();
    /**
     * Package-private so AlbumClickListener can call it directly.
     */
    ActionHandler listener;
    private List<ImageGroup> albums;

    public static class AlbumHolder extends RecyclerView.ViewHolder {
        private TextView countText;
        private ImageView image;
        private ImageView checkMark;
        private LinearLayout layout;
        private TextView nameText;

        public AlbumHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.image);
            this.checkMark = (ImageView) view.findViewById(R.id.isselected);
            this.nameText = (TextView) view.findViewById(R.id.name);
            this.countText = (TextView) view.findViewById(R.id.count);
            this.layout = (LinearLayout) view.findViewById(R.id.lin_pic_detail);
        }
    }

    public AlbumAdapter(Activity activity, List<ImageGroup> albums, ActionHandler listener) {
        this.activity = activity;
        this.albums = albums;
        this.listener = listener;
    }

    public void recycleAll() {
        if (this.holders != null) {
            for (AlbumHolder holder : this.holders) {
                recycleHolder(holder);
            }
            this.holders = new ArrayList();
        }
    }

    /**
     * Any exception from the recycler is swallowed, so one bad drawable does not stop recycleAll's
     * loop.
     */
    private void recycleHolder(AlbumHolder holder) {
        if (holder != null && holder.image != null) {
            try {
                ImageRecycler.recycleDrawable(holder.image);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bbs_pictruebig_item, parent, false);
        AlbumHolder holder = new AlbumHolder(view);
        this.holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageGroup album = this.albums.get(position);
        ((AlbumHolder) holder).countText.setText("" + album.type);
        ((AlbumHolder) holder).nameText.setText(album.title);
        ((AlbumHolder) holder).checkMark.setVisibility(View.GONE);
        // A group with a null or empty image list clears the thumbnail and returns early, so the
        // row keeps whatever click listener it had before, or none.
        if (album.images == null || album.images.size() <= 0) {
            ((AlbumHolder) holder).image.setImageBitmap(null);
            return;
        }
        // The holder's previous drawable goes to ImageRecycler before the new load, and the path
        // is stored as the view's tag.
        ImageRecycler.recycleDrawable(((AlbumHolder) holder).image);
        String path = album.images.get(0).filePath;
        ((AlbumHolder) holder).image.setTag(path);
        String[] size = ImageLoadHelper.parseSizeSpec("file:///" + path);
        ImageLoadHelper.getInstance().displayImage(size[0], ((AlbumHolder) holder).image);
        ((AlbumHolder) holder).layout.setOnClickListener(new AlbumClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.albums.size();
    }
}
