/*
 * Configures the StripFragment base for the popular strips list. It gives the endpoint, hides
 * tags, and names "LOGIN_STRIPS_POPULAR" as its notify key.
 */
package com.zalnoza.module.main.fragment.fragment.fragment;

import com.zalnoza.module.fragment.StripFragment;

public class WorksStripPopularFragment extends StripFragment {

    @Override
    protected String retrieveUrl() {
        return "http://api.manga.example/mangaapi/app/manga/getStripsPopular/";
    }

    @Override
    protected Boolean isShowTag() {
        return false;
    }

    @Override
    protected String getNotifyKey() {
        return "LOGIN_STRIPS_POPULAR";
    }
}
