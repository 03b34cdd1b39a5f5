/*
 * Newest list of type NEWEST; without a group key it also shows the banner. Its preference key is
 * LOGIN_COMMUNITY_NEW.
 */
package com.zalnoza.module.community.fragment;

public class CommunityNewestFragment extends CommunityBaseFragment {

    // region 变量
    private String groupBy;
    // endregion

    @Override
    public String getFragmentType() {
        return "NEWEST";
    }

    @Override
    public String getGroupBy() {
        return groupBy;
    }

    /**
     * Call this before onCreateView, because the base reads the key only there.
     */
    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }

    @Override
    public String getNotifyKey() {
        return "LOGIN_COMMUNITY_NEW";
    }
}
