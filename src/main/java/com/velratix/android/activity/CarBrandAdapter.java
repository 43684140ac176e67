/*
 * Feeds a list of OptionItem brands to a list view and groups the rows under letter headers. The
 * constructor takes each item's letter from activity.getFirstLetter on its note, keeps the
 * position of the first item with each letter, and gives that map to the activity's alphabetic bar
 * so the bar can jump to a section. getView reuses row views through ItemViewHolder. It loads a
 * logo from assets for items whose note is "#", and it shows a header only where a row's letter
 * differs from the letter of the row before.
 */
package com.velratix.android.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.model2.OptionItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

class CarBrandAdapter extends BaseAdapter {
	final CarBrandListActivity activity;

	private LayoutInflater inflater;
	private List items;
	
	/**
	 * Maps each section letter to the index of the first item that has it; the containsKey check
	 * keeps the earliest position when a letter repeats.
	 */
	private HashMap sectionIndex;
	/**
	 * Holds the sorted distinct letters; it is reassigned after the loop, which replaces the array
	 * sized to items.size().
	 */
	private String[] sections;
	
	public CarBrandAdapter(CarBrandListActivity activity,
			Context mContext, List items) {
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(mContext);
		this.items = items;
		
		sectionIndex = new HashMap<String, Integer>();
		sections = new String[items.size()];

		for (int i = 0; i < items.size(); i++) {
			// 当前汉语拼音首字母  
			String currentStr = activity.getFirstLetter(((OptionItem)items.get(i)).note);  
			if (!sectionIndex.containsKey(currentStr)) {
				sectionIndex.put(currentStr, i);  
			}  
		}
		  
		Set sectionLetters = sectionIndex.keySet();  
		ArrayList sectionLetterList = new ArrayList(sectionLetters);  
		Collections.sort(sectionLetterList);  
		sections = new String[sectionLetterList.size()];  
		
		sectionLetterList.toArray(sections);  
		activity.alphabeticBar.setPositionIndex(sectionIndex);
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
		ItemViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.carbrand_list_item, null);
			viewHolder = new ItemViewHolder();
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.alpha);

			viewHolder.subtitleView = ((TextView) convertView
					.findViewById(R.id.name));

			viewHolder.detailView = ((TextView) convertView
					.findViewById(R.id.number));
			
			viewHolder.iconView = ((ImageView) convertView
					.findViewById(R.id.imageView));

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}

		OptionItem item = (OptionItem) items.get(position);
		
		String label = item.label;
		viewHolder.subtitleView.setText(label);
		
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        localOptions.inJustDecodeBounds = true;
        // Only items whose note is "#" get a logo, read from assets/carlogo/ with the item's value
        // as the file name. If opening fails, the stack trace is printed and the icon's visibility
        // is left as it was.
        if ("#".equals(item.note)) {
	        try (InputStream logo = activity.context.getResources().getAssets().open("carlogo/" + item.value)) {
				Bitmap bitmap = BitmapFactory.decodeStream(logo);
				viewHolder.iconView.setImageBitmap(bitmap);
				viewHolder.iconView.setVisibility(View.VISIBLE);
			} catch (IOException e) {
				e.printStackTrace();
			}
	        // The "其他品牌" entry hides its icon even when a logo loaded.
	        if ("其他品牌".equals(label))
	        	viewHolder.iconView.setVisibility(View.GONE);
        }else
        	viewHolder.iconView.setVisibility(View.GONE);

		String currentStr = activity.getFirstLetter(((OptionItem)items.get(position)).note);
		// Row 0 compares its letter against a single space, so the first row gets a header unless
		// its own letter is also a space.
		String previewStr = (position - 1) >= 0 ? activity.getFirstLetter(((OptionItem)items.get(position - 1)).note) : " ";
		
		if (!previewStr.equals(currentStr)) {
			viewHolder.titleView.setVisibility(View.VISIBLE);
			viewHolder.titleView.setText(currentStr);
			// The "#" section header has "热点品牌" appended to it.
			if ("#".equals(currentStr))
				viewHolder.titleView.setText(currentStr + "热点品牌");
		}else
			viewHolder.titleView.setVisibility(View.GONE);
		
		return convertView;
	}
	
}
