/*
 * Configures the StoryFragment base for the recommended books list with its endpoint, tags shown,
 * enter type 0 and a null email, unlike ProfileStoryFragment, which returns 1 and a set email.
 */
package com.zalnoza.module.main.fragment.fragment.fragment;

import com.zalnoza.module.fragment.StoryFragment;

public class WorksStoryRecommendedFragment extends StoryFragment {

    @Override
    protected String retrieveUrl() {
        return "http://api.manga.example/mangaapi/app/manga/getBookRecommend/";
    }

    @Override
    protected Boolean isShowTag() {
        return true;
    }

    @Override
    protected int getEnterType() {
        return 0;
    }

    @Override
    protected String getEmail() {
        return null;
    }

}
