/*
 * Removes the row at a fixed position from the fragment's adapter; the shield action posts it to
 * the UI thread.
 */
package com.zalnoza.module.community.fragment;

class RemoveItemRunnable implements Runnable {
    private final CommunityActionListener outer;
    private final int position;

    RemoveItemRunnable(CommunityActionListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void run() {
        outer.fragment.adapter.removeItem(position); // 在community列表中删除此项
    }
}
