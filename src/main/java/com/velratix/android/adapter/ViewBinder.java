package com.velratix.android.adapter;

import android.view.View;

/**
 * Callbacks used by BindingListAdapter to build and fill rows.
 */
public interface ViewBinder<H, D> {
    /**
     * creates a new item view.
     */
    public View createItemView(H holder, View convertView);


    /**
     * binds the given data item to the given view holder.
     */
    public void bindItem(H holder, D dataItem);
}
