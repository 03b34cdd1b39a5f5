/*
 * Shows the stories of one user, whose email is stored through setEmail, using the StoryFragment
 * base. showRecycler binds the list with RecyclerMode.NONE and a StoryItemClickListener instead of
 * a load-more listener. getEmail hands the stored email to the base, and getEnterType returns 1
 * where the works story lists return 0.
 */
package com.zalnoza.module.main.fragment.fragment.fragment;

import com.zalnoza.custom.recyclerview.manager.RecyclerMode;
import com.zalnoza.custom.recyclerview.manager.RecyclerViewManager;
import com.zalnoza.module.fragment.StoryFragment;

public class ProfileStoryFragment extends StoryFragment {

    private String email;

    @Override
    protected void showRecycler() {
        RecyclerViewManager.with(adapter, layoutManager)
                .setMode(RecyclerMode.NONE)
                .setOnItemClickListener(new StoryItemClickListener(this))
                .into(recyclerView, getActivity());
    }

    /**
     * getEmail returns null until this is called.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    protected String retrieveUrl() {
        return "http://api.manga.example/mangaapi/app/manga/getUserBook/";
    }

    @Override
    protected Boolean isShowTag() {
        return false;
    }

    @Override
    protected Boolean isSetTopMargin() {
        return true;
    }

    @Override
    protected int getEnterType() {
        return 1;
    }

    @Override
    protected String getEmail() {
        return this.email;
    }
}
