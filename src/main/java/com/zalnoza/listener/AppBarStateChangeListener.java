/*
 * Abstract app bar offset listener that leaves onOffsetChanged to subclasses and defines expanded,
 * collapsed and in-between states.
 */
package com.zalnoza.listener;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        /** 展开状态 */
        EXPANDED,
        /** 折叠状态 */
        COLLAPSED,
        /** 中间状态 */
        IDLE,
    }
}
