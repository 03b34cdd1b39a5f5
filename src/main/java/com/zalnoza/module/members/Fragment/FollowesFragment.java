/*
 * Follow list of type "follower", which selects the follower or recommendation request in
 * FollowFragment.
 */
package com.zalnoza.module.members.Fragment;

public class FollowesFragment extends FollowFragment {

	@Override
	protected String getFollowType() {
		return "follower";
	}

}
