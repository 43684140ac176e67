/*
 * Backs a popup menu list built from an optional title, the menu entries, an optional special row
 * and an optional cancel row, in that order. A parallel itemTypes array records each row's kind.
 * getView uses it to pick one of four layouts, and isEnabled uses it to keep the title row from
 * being clickable.
 */
package com.velratix.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratix.android.R;

import java.util.ArrayList;
import java.util.List;

class PopupMenuAdapter extends BaseAdapter {
	private List items;
	private Context context;
	private int[] itemTypes;
	private boolean hasTitle = false;

	public PopupMenuAdapter(Context context, String menuTitle,
			String[] menuItem, String specialItem, String cancelItem) {
		if (menuItem == null || menuItem.length == 0) {
			items = new ArrayList();
		} else {
			items = new ArrayList(menuItem.length);
			for (int i = 0; i < menuItem.length - 1; i++) {
				items.add(menuItem[i]);
			}
		}

		// The three extra slots leave room for the title, special and cancel rows. Unset entries
		// stay 0, which is COMMON_ITEM, so plain rows need no marking. For example, two menu rows
		// plus all three extras give types [1, 0, 0, 2, 3].
		itemTypes = new int[items.size() + 3];
		this.context = context;

		if (menuTitle != null && !menuTitle.equals("")) {
			itemTypes[0] = MenuItemHolder.TITLE_ITEM;
			this.hasTitle = true;
			items.add(0, menuTitle);
		}

		if (specialItem != null && !specialItem.equals("")) {
			// items.size() before the add is the index the new row will take, and it already
			// counts a title inserted at 0.
			itemTypes[items.size()] = MenuItemHolder.SPECIAL_ITEM;
			items.add(specialItem);
		}

		if (cancelItem != null && !cancelItem.equals("")) {
			itemTypes[items.size()] = MenuItemHolder.CANCEL_ITEM;
			items.add(cancelItem);
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String item = (String) getItem(position);
		int itemType = itemTypes[position];
		MenuItemHolder holder;

		// A recycled view inflated for a different row type has the wrong layout, so a fresh view
		// and holder are made instead of reusing it.
		if (convertView == null
				|| ((MenuItemHolder) convertView.getTag()).itemType != itemType) {
			holder = new MenuItemHolder();
			if (itemType == MenuItemHolder.CANCEL_ITEM) {
				convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout_cancel, null);
			} else if(itemType == MenuItemHolder.COMMON_ITEM) {
				convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout, null);
			} else if(itemType == MenuItemHolder.TITLE_ITEM) {
				convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout_title, null);
			} else if(itemType == MenuItemHolder.SPECIAL_ITEM) {
				convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout_special, null);
			}
			holder.label = (TextView) convertView.findViewById(R.id.popup_text);
			holder.itemType = itemType;
			convertView.setTag(holder);
		} else {
			holder = (MenuItemHolder) convertView.getTag();
		}

		holder.label.setText(item);
		return convertView;
	}

	public boolean isEnabled(int position) {
		// The title row is only ever at position 0, so that row alone is disabled, and only when a
		// title was given.
		if (position == 0 && hasTitle) {
			return false;
		} else {
			return super.isEnabled(position);
		}
	}

}
