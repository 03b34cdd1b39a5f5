/*
 * Empty package-private class with no members or behavior.
 */
package com.zalnoza.helper.page;

@SuppressWarnings("unused")
class PageStatePlaceholder {
}
