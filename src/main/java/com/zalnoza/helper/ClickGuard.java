package com.zalnoza.helper;

/**
 * Time of the last accepted tap, shared by every screen: listeners ignore a tap that comes within
 * two seconds of it, and set it when they accept one.
 */
public class ClickGuard {
    public static long lastClickTime;
}
