/*
 * List adapter that hands row building to a ViewBinder. getView asks the binder for a new row only
 * when none is recycled, then passes the row's tag as the holder, with the item, to bindItem.
 * clear and add edit the given list in place and refresh.
 */
package com.velratix.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class BindingListAdapter extends BaseAdapter  {
	
	private List items;
	private ViewBinder binder;

	public BindingListAdapter(List provider, ViewBinder binder) {
		this.items = provider;
		this.binder = binder;
	}
	
	/**
	 * 
	 * 清空列表
	 */
	public void clear(){
		if (items == null) return;
		items.removeAll(items);
		this.notifyDataSetChanged();
	}
	
	public void add(Object dataItem){
		if (dataItem == null || items == null) return;
		items.add(dataItem);
		this.notifyDataSetChanged();
	}
	
	
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	public Object getItem(int position) {
		return (items != null  && items.size() >= position + 1) ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object data = items.get(position);
		// A null item produces no row view.
		if(data == null) {
			return null;
		}
		
		
		if (convertView == null){
			// The binder is given no holder, so createItemView must set the holder tag itself for
			// bindItem.
			convertView = binder.createItemView(null, convertView);
		}
		
		// The tag set at creation is reused on every rebind, so holder setup happens once per row
		// view.
		Object holder = convertView.getTag();
		binder.bindItem(holder, data);

		return convertView;
	}
}
