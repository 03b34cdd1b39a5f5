package com.zalnoza.module.community.adapter;

/**
 * Package-private and empty; it holds no state or behavior.
 */
class CommunityPlaceholder {
}
