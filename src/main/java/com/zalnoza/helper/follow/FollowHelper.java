package com.zalnoza.helper.follow;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Follows and unfollows confirmed by the server in this run of the app, by email. They override
 * the follow flag of lists loaded before the change; the latest action on an email wins.
 */
public class FollowHelper {
    private static final Set<String> followed = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> unfollowed = Collections.synchronizedSet(new HashSet<String>());

    public static void addFollow(String email) {
        unfollowed.remove(email);
        followed.add(email);
    }

    public static void removeFollow(String email) {
        followed.remove(email);
        unfollowed.add(email);
    }

    public static boolean isFollowed(String email) {
        return followed.contains(email);
    }

    public static boolean isUnfollowed(String email) {
        return unfollowed.contains(email);
    }
}
