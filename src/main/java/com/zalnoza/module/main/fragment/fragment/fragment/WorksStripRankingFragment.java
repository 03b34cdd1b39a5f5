/*
 * Configures the StripFragment base for the strip ranking list. It gives the endpoint, hides tags,
 * and names "LOGIN_STRIPS_RANKING" as its notify key.
 */
package com.zalnoza.module.main.fragment.fragment.fragment;

import com.zalnoza.module.fragment.StripFragment;

public class WorksStripRankingFragment extends StripFragment {

    @Override
    protected String retrieveUrl() {
        return "http://api.manga.example/mangaapi/app/manga/getStripsRanking/";
    }

    @Override
    protected Boolean isShowTag() {
        return false;
    }

    @Override
    protected String getNotifyKey() {
        return "LOGIN_STRIPS_RANKING";
    }
}
