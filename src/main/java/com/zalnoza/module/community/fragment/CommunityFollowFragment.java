/*
 * Follow list of type FOLLOW, with an optional group key and the login-refresh preference key
 * LOGIN_COMMUNITY_FOL.
 */
package com.zalnoza.module.community.fragment;

public class CommunityFollowFragment extends CommunityBaseFragment {

    // region 变量
    private String groupBy;
    // endregion

    @Override
    public String getFragmentType() {
        return "FOLLOW";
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
        return "LOGIN_COMMUNITY_FOL";
    }
}
