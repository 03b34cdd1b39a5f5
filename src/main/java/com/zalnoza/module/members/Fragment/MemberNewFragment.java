/*
 * Follow list of type "NEW", which takes the default branch of every type check in FollowFragment.
 */
package com.zalnoza.module.members.Fragment;

public class MemberNewFragment extends FollowFragment
{	
	@Override
	protected String getFollowType()
	{
		return "NEW";
	}
}
