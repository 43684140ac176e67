/*
 * Builds navigation menu rows from maps holding a title and two icon resource ids. The selected
 * row is the one whose position equals the "mPosition" value in BizCardPrefs. It gets the
 * highlight background and checked icon, and rows before it show a different arrow. Views are
 * looked up on each bind and kept in fields shared by all rows.
 */
package com.velratix.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.view.NavigationPanel;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class NavigationAdapter extends BaseAdapter{
	/**
	 * 导航列表的Adapter
	 * */
	
	private  ArrayList items;
	private  Context context;
	LayoutInflater inflater;
	private ImageView iconView;
	private ImageView checkIconView;
	private TextView titleView;
	private LinearLayout slideLayout;

	private int selectedIndex = 0;
	
	public NavigationAdapter(Context context,ArrayList items) {
		
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position itself rather than the item map; every item id is 0.
		return position;
	}

	@Override
	public long getItemId(int position) {
	
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {

			view = inflater.inflate(
					R.layout.navigation_list_item, null);
		}
		// Looked up on every bind, so a recycled row updates its own views.
		iconView = (ImageView) view.findViewById(R.id.iv_item_icon);
		titleView = (TextView) view.findViewById(R.id.title);
		checkIconView = (ImageView) view.findViewById(R.id.menu_check_icon);
		slideLayout = (LinearLayout) view.findViewById(R.id.slid_layout);
		//默认显示第一项背景图片
		if (position == BizCardPrefs.getPrefs().getInt("mPosition", 0)) {
			Log.i("TAG", "touch");
			view.setBackgroundResource(R.drawable.bg_bule02);
			// Each map needs Integer resource ids under "img" and "imgsChecked"; a missing key
			// fails when unboxed for setImageResource.
			iconView.setImageResource((Integer) ((Map) items.get(position)).get("imgsChecked"));
		} else {
			Log.i("TAG", "Notouch");
			view.setBackgroundResource(R.drawable.bg_bule01);

			iconView.setImageResource((Integer) ((Map) items.get(position)).get("img"));
		}
		
		// Rows before the selected one get munuw_right, e.g. with mPosition 2, rows 0 and 1 do;
		// the rest get menu_chevrons.
		if (BizCardPrefs.getPrefs().getInt("mPosition", 0)>position) {
			Log.i("TAG", NavigationPanel.selectedIndex+"=====");
			Log.i("TAG", position+"-------------------");
			checkIconView.setImageResource(R.drawable.munuw_right);

		}else{
			checkIconView.setImageResource(R.drawable.menu_chevrons);
		}
		
		
		titleView.setText((String) ((Map) items.get(position)).get("title"));
		Log.i("TAG", position+"-------------------"+((Map) items.get(position)).get("title"));

		return view;
	}

	
}
