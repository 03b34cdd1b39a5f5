/*
 * Shared static settings: date and timestamp patterns, storage and index key strings, text length
 * limits, a small page size and a scroll duration.
 */
package com.zalnoza;

public class AppConstants
{
    /**
     * Fourteen digits with no separators, from year down to second.
     */
    public static String COMPACT_TIMESTAMP_FORMAT="yyyyMMddHHmmss";
    public static String CURRENT_STORAGE_KEY="CurrentStorageKey";
    public static String DATE_FORMAT="MM dd yyyy";
    public static String DATE_TIME_FORMAT="MM dd yyyy HH:mm:ss";
    public static String DEFAULT_STORAGE_KEY="DefaultStorageKey";
    public static int WORK_TITLE_MAX_LENGTH=70;
    public static String INDEX_KEY="index";
    public static int INTRODUCTION_MAX_LENGTH=2000;
    public static int COMMENT_MAX_LENGTH=1000;
    /**
     * The pattern hh is a 12-hour clock field, unlike the HH in DATE_TIME_FORMAT, and this pattern
     * has no AM/PM marker.
     */
    public static String MINUTE_FORMAT="yyyy-MM-dd hh:mm";
    public static int PAGE_SIZE_SMALL=20;
    public static String PICTURE_MAX_KEY="Pictruemax";
    public static int LOCATION_MAX_LENGTH=30;
    public static int WORK_TEXT_MAX_LENGTH=1000;
    public static int TOPIC_TEXT_MAX_LENGTH=5000;
    public static int TOPIC_TITLE_MAX_LENGTH=70;
    public static int SCROLL_DURATION=300;
}
