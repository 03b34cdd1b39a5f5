/*
 * Handles loaded illustration pages: on success it may append one sponsored entry, built from an
 * ad fetched through AdvertManager, to the page's item list, then hands the page to the fragment;
 * on failure it passes the exception to the fragment.
 */
package com.zalnoza.module.fragment;

import com.zalnoza.module.to.ApplovinTO;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.FamesWorkJsonTO;
import com.zalnoza.util.AdvertManager;

import java.util.ArrayList;
import java.util.List;

class IllustrationDataCallback implements ResultCallback {
    final IllustrationFragment fragment;

    IllustrationDataCallback(IllustrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void notifyData(Object data) {
        insertSponsoredAd((FamesWorkJsonTO)data);
    }

    @Override
    public void onRequestFailed(Exception e) {
        fragment.onRequestFailedProcess(e);
    }

    public void insertSponsoredAd(FamesWorkJsonTO worksPage) {
        ApplovinTO applovinTO = AdvertManager.getApplovinAd21(fragment.getActivity());
        // The entry is added only when an ad is available and the page has at least one item, so a
        // null or empty page is left unchanged and still reaches notifyDataChange.
        if (applovinTO != null && worksPage != null && worksPage.getChild() != null && worksPage.getChild().size() > 0) {
            FamesWorkJsonTO nativeAd = new FamesWorkJsonTO();
            nativeAd.setTitle(applovinTO.title);
            List<String> urls = new ArrayList<>();
            urls.add(applovinTO.imageUrl + "#300,165");
            nativeAd.setImages(urls);
            // The "applovin" type marks the entry as sponsored; the fragment's click handling
            // opens the click URL kept in aitReplyId instead of the detail screen.
            nativeAd.setType("applovin");
            nativeAd.setUserPhotoUrl(applovinTO.iconUrl);
            nativeAd.setUserName(applovinTO.sponsorName);
            nativeAd.setCreatedDt("Sponsored");
            nativeAd.setAitReplyId(applovinTO.clickUrl);
            List<FamesWorkJsonTO> list = worksPage.getChild();
            // Adding to the page's own child list puts the ad after the last loaded item, so the
            // fragment receives it with the page.
            list.add(nativeAd);
        }
        fragment.notifyDataChange(worksPage);
    }
}
