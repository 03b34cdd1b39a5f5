/*
 * Toggles whether the work at one pager position is a favourite. A signed-out user is sent to
 * login with request code 1001. Otherwise holder.favoriteStatus picks the branch: 0 builds a
 * FavoriteInfoEntity from the work, stores it in the activity's favoriteStore and queues it
 * through FavoriteQueue, while any other value deletes the stored row and queues a removal. Each
 * branch updates the icon and favoriteStatus so that the next tap goes the other way.
 */
package com.zalnoza.module.works.activity;

import android.view.View;

import com.zalnoza.R;
import com.zalnoza.usertools.common.entity.FavoriteInfoEntity;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.usertools.sync.FavoriteQueue;
import com.zalnoza.util.ToastUtil;

import java.util.List;

class FavoriteClickListener implements View.OnClickListener {
    final WorksDetailActivity.WorksPagerAdapter owner;
    final int position;
    final WorksDetailActivity.WorksPagerAdapter.PageViewHolder holder;

    FavoriteClickListener(WorksDetailActivity.WorksPagerAdapter owner, int position, WorksDetailActivity.WorksPagerAdapter.PageViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (owner.activity.loginParam == null) {
            owner.activity.goLogin(1001);
            return;
        }

        // With no list or a null entry at position, the tap changes nothing.
        if (owner.works == null || owner.works.size() == 0) {
            return;
        }

        FamesWorkJsonTO work = owner.works.get(position);
        if (work == null) {
            return;
        }
        // The same type the page reads the favourite state with: workType 0 is "illus", others "strip".
        String type = owner.activity.workType == 0 ? "illus" : "strip";

        if (holder.favoriteStatus == 0) {
            FavoriteInfoEntity favoriteInfo = new FavoriteInfoEntity();
            favoriteInfo.setAuthor(work.getUserName());
            favoriteInfo.setResourceId(work.getWorkId());
            favoriteInfo.setHeader(work.getUserPhotoUrl());
            favoriteInfo.setTitle(work.getTitle());
            favoriteInfo.setSummary(work.getContent());
            // The work's created date fills the content, created and updated dates alike.
            favoriteInfo.setContentDt(work.getCreatedDt());
            favoriteInfo.setCreatedDt(work.getCreatedDt());
            favoriteInfo.setUpdatedDt(work.getCreatedDt());
            favoriteInfo.setEmail(work.getEmail());
            favoriteInfo.setType(type);

            // Image choice: thumbnails first, else full images, and the count comes from whichever
            // list is used. Example: no thumbnails and 3 images give count "3" and the first
            // image's URL. With both lists empty, the URL stays null and no count is set.
            String imageUrl = null;
            List<String> images = work.getThumbImages();
            if (images == null || images.size() == 0) {
                images = work.getImages();
            }
            if (images != null && images.size() > 0) {
                imageUrl = images.get(0);
                favoriteInfo.setImageCount(images.size() + "");
            }

            // For workType 1, the first medium image replaces the URL, while the image count stays
            // from the list chosen above.
            if (owner.activity.workType == 1) {
                List<String> artImages = work.getMediumImages();
                if (artImages != null && artImages.size() > 0) {
                    imageUrl = artImages.get(0);
                }
            }

            favoriteInfo.setImageUrl(imageUrl);
            long id = owner.activity.favoriteStore.addFavorite(favoriteInfo);
            // Only a positive id from addFavorite counts as stored. Then the favourite is queued
            // for sync and the icon and status flip to favourited. Otherwise the default_txt toast
            // shows and the status stays 0.
            if (id > 0) {
                FavoriteQueue.addFavorite(owner.activity, owner.activity.dbHelper, favoriteInfo.getResourceId(), favoriteInfo.getType());
                ToastUtil.showShortToast(owner.activity, R.string.prompt_favorited);
                holder.favoriteIcon.setImageDrawable(owner.activity.getResources().getDrawable(R.drawable.bottom_favorite));
                holder.favoriteStatus = 1;
            } else {
                ToastUtil.showShortToast(owner.activity, R.string.default_txt);
            }
        } else {
            // The delete matches the type and work id used when adding. The icon and
            // status change without checking the delete result.
            owner.activity.favoriteStore.delete("TYPE=? and RESOURCE_ID=?", new String[]{type, work.getWorkId()});
            ToastUtil.showShortToast(owner.activity, R.string.prompt_unfavorited);
            holder.favoriteIcon.setImageDrawable(owner.activity.getResources().getDrawable(R.drawable.bottom_favorite_normal));
            holder.favoriteStatus = 0;
            FavoriteQueue.removeFavorite(owner.activity, owner.activity.dbHelper, work.getWorkId(), type);
        }
    }
}
