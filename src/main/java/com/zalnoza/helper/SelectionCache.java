package com.zalnoza.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Like and reply counts changed on the works detail screen, keyed by the work's list position:
 * [0] = like count, [1] = reply count. The illustration list (LikeReplyCache) and the strip list
 * (likeReplyUpdates) apply them when the detail screen returns and then clear them.
 */
public class SelectionCache {
	public static Map<Integer, Integer[]> LikeReplyCache = new HashMap<Integer, Integer[]>();
	public static Map<Integer, Integer[]> likeReplyUpdates = new HashMap<Integer, Integer[]>();
}
