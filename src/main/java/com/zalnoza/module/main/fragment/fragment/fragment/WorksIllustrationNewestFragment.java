/*
 * Configures the IllustrationFragment base for the newest illustrations list. It gives its
 * endpoint, turns tags on, and names "LOGIN_ILLUS_NEW" as its notify key.
 */
package com.zalnoza.module.main.fragment.fragment.fragment;

import com.zalnoza.module.fragment.IllustrationFragment;

public class WorksIllustrationNewestFragment extends IllustrationFragment {

    @Override
    protected String retrieveUrl() {
        return "http://u.manga.example/usermanagerapi/usermanager/illu/getIlluNewest/";
    }

    @Override
    protected Boolean isShowTag() {
        return true;
    }

    @Override
    protected String getNotifyKey() {
        return "LOGIN_ILLUS_NEW";
    }
}
