/*
 * Base for the works list adapters: each subclass keeps its own item list behind setData, addData
 * and getData, setItems forwards to setData, and an optional ActionHandler receives action codes
 * such as 3001 from row listeners.
 */
package com.zalnoza.module.adapter;

import android.support.v7.widget.RecyclerView;

import com.zalnoza.module.base.ActionHandler;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected ActionHandler actionHandler;

    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    public abstract void setData(List<T> list);

    /** setData under the name the favourites lists use. */
    public void setItems(List<T> list) {
        setData(list);
    }

    public abstract void addData(List<T> list);

    public abstract List<T> getData();
}
