/*
 * Builds the older navigation menu rows from maps holding a title and two icon resource ids. It
 * highlights the row whose position equals "mOldPosition" in BizCardPrefs. That row gets a pressed
 * slide layout, the highlight background and the checked icon, and rows before it show a different
 * arrow.
 */
package com.velratix.android.adapter;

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

import java.util.List;
import java.util.Map;

public class OldNavigationAdapter extends BaseAdapter{
	
	private  List items;
	private  Context context;
	LayoutInflater inflater;
	private ImageView iconView;
	private ImageView checkIconView;
	private TextView titleView;
	private LinearLayout slideLayout;

	public OldNavigationAdapter(Context context,List items) {
		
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
		
		// No item object is exposed: getItem returns null and every id is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
	
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {

			view = inflater.inflate(
					R.layout.navigation_old_list_item, null);
		}
		// Looked up on every bind, so a recycled row updates its own views.
		iconView = (ImageView) view.findViewById(R.id.iv_old_item_icon);
		titleView = (TextView) view.findViewById(R.id.old_title);
		checkIconView = (ImageView) view.findViewById(R.id.menu_old_check_icon);
		slideLayout = (LinearLayout) view.findViewById(R.id.slid_old_layout);
		//默认显示第一项背景图片
		if (position == BizCardPrefs.getPrefs().getInt("mOldPosition", 0)) {
			Log.i("TAG", NavigationPanel.previousIndex+"========================");
			// Pressed state is set in both branches, so a recycled row never keeps the previous
			// row's pressed look.
			slideLayout.setPressed(true);
			view.setBackgroundResource(R.drawable.bg_bule02);
			iconView.setImageResource((Integer) ((Map) items.get(position)).get("imgsChecked"));
		} else {
			slideLayout.setPressed(false);
			view.setBackgroundResource(R.drawable.bg_bule01);
			iconView.setImageResource((Integer) ((Map) items.get(position)).get("img"));
		}
		
		// With mOldPosition 3, rows 0 to 2 get munuw_right and rows 3 onward get menu_chevrons; if
		// unset it defaults to 0, so every row gets chevrons.
		if (BizCardPrefs.getPrefs().getInt("mOldPosition", 0)>position) {
			checkIconView.setImageResource(R.drawable.munuw_right);
		} else {
			checkIconView.setImageResource(R.drawable.menu_chevrons);
		}
		
		
		titleView.setText((String) ((Map) items.get(position)).get("title"));
		return view;
	}

	
}
