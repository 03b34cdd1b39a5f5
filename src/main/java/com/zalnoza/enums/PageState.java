package com.zalnoza.enums;

/**
 * What a PageStateLayout shows: the loading spinner, the empty or error overlay, the content, or
 * the content with the spinner over it while a request runs.
 */
public enum PageState {
    LOADING, EMPTY, ERROR, SUCCEED, REQEUSTING
}
