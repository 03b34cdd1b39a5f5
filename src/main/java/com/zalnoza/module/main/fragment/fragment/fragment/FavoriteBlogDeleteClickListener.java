/*
 * Handles a tap in the ListChooseDialog opened for one favorite blog entry of
 * ProfileFavoriteBlogFragment. The tap deletes the matching local favorite row, passes the same
 * entry to FavoriteQueue.removeFavorite, asks the fragment to prepare its data again and closes
 * the dialog, in that order, so the fragment's prepareData runs only after both removals.
 */
package com.zalnoza.module.main.fragment.fragment.fragment;

import android.view.View;

import com.zalnoza.database.FamesDatabaseHelper;
import com.zalnoza.dialog.ListChooseDialog;
import com.zalnoza.usertools.common.dao.FavoriteDAO;
import com.zalnoza.usertools.common.entity.FavoriteInfoEntity;
import com.zalnoza.usertools.sync.FavoriteQueue;

class FavoriteBlogDeleteClickListener implements View.OnClickListener {
    final ListChooseDialog deleteDialog;
    final FavoriteInfoEntity favoriteInfo;
    final ProfileFavoriteBlogFragment fragment;

    FavoriteBlogDeleteClickListener(ProfileFavoriteBlogFragment profileFavoriteBlogFragment, FavoriteInfoEntity favoriteInfoEntity, ListChooseDialog listChooseDialog) {
        this.fragment = profileFavoriteBlogFragment;
        this.favoriteInfo = favoriteInfoEntity;
        this.deleteDialog = listChooseDialog;
    }

    @Override
    public void onClick(View v) {
        // The selection args follow the placeholder order, type then resource id, while
        // removeFavorite below takes the resource id before the type.
        new FavoriteDAO(this.fragment.getActivity()).delete("TYPE=? and RESOURCE_ID=?", new String[]{this.favoriteInfo.getType(), this.favoriteInfo.getResourceId()});
        FamesDatabaseHelper helper = new FamesDatabaseHelper(this.fragment.getActivity(), null);
        FavoriteQueue.removeFavorite(this.fragment.getActivity(), helper, this.favoriteInfo.getResourceId(), this.favoriteInfo.getType());
        this.fragment.prepareData(null);
        this.deleteDialog.dismiss();
    }
}
