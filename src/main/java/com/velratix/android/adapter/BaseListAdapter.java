/*
 * Base list adapter over a caller's mutable list. getView fetches the item and passes it to
 * getItemView, which subclasses override to build the row. clear and add edit the list in place
 * and refresh.
 */
package com.velratix.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class BaseListAdapter extends BaseAdapter
{
	protected Context context;
	protected List items;
	
	public BaseListAdapter(Context context, List dataList)
	{
		this.context = context;
		this.items = dataList;
	}
	
	/**
	 * Subclass hook; as written it returns the recycled view unchanged, which may be null.
	 */
	public View getItemView(int position, View convertView, Object data)
	{
		return convertView;	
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
		// Gives null instead of throwing past the end, e.g. position 3 in a list of 3.
		return (items != null  && items.size() >= position + 1) ? items.get(position) : null;
	}
	

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Object data = items.get(position);
		// A null item produces no row view.
		return data == null ? null : getItemView(position, convertView, data);
	}
}
