package com.velratix.android.adapter;

import android.view.View;

/**
 * Callbacks used by BindingListAdapter to build and fill rows.
 */
public interface ViewBinder {
    /**
     * creates a new item view.
     */
    public View createView(Object dataItem, View convertView);


    /**
     * binds the given data item to the given view holder.
     */
    public void bindData(Object holder, Object dataItem);
}
