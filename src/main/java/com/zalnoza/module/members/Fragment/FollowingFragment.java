/*
 * Follow list of type "following", the only type with its own empty text and list type.
 */
package com.zalnoza.module.members.Fragment;

public class FollowingFragment extends FollowFragment
{
    @Override
    protected String getFollowType()
    {
        return "following";
    }
}
