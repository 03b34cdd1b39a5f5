/*
 * Callback interface that reports a boolean deletion result through deleteTag.
 */
package com.zalnoza.module.base;

public interface TagDeleteListener {

    void deleteTag(boolean deleted);

}
