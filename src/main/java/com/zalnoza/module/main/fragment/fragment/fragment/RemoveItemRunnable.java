/*
 * Removes the adapter item at the position captured at construction when run, reaching the adapter
 * through AdapterActionListener's fragment.
 */
package com.zalnoza.module.main.fragment.fragment.fragment;

class RemoveItemRunnable implements Runnable {
    final int position;
    final AdapterActionListener handler;

    RemoveItemRunnable(AdapterActionListener actionHandler, int position) {
        this.handler = actionHandler;
        this.position = position;
    }

    @Override
    public void run() {
        this.handler.fragment.adapter.removeItem(this.position);
    }
}
