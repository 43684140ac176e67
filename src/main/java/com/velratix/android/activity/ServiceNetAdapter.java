/*
 * Lists service branches, each a HashMap of string fields, under letter headers taken from the
 * "sort_key" value. The constructor records the first position of each section letter and gives
 * that map to the activity's alphaBar for jumping. getView reuses rows through
 * ServiceNetViewHolder and fills in the city, company, address and phone. It shows a header only
 * where a row's letter differs from the letter of the row before.
 */
package com.velratix.android.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratix.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

class ServiceNetAdapter extends BaseAdapter{
	final ServiceNetActivity activity;

	private LayoutInflater inflater;
	private List items;
	
	/**
	 * Maps each letter to its first index; the containsKey check keeps the earliest position when
	 * a letter repeats.
	 */
	private HashMap sectionIndex;
	private String[] sections;
	
	public ServiceNetAdapter(ServiceNetActivity activity,
			Context mContext, List items) {
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(mContext);
		this.items = items;
		
		sectionIndex = new HashMap<String, Integer>();
		sections = new String[items.size()];

		for (int i = 0; i < items.size(); i++) {
			// 当前汉语拼音首字母  
			String currentStr = getSectionLetter((String)((HashMap)items.get(i)).get("sort_key"));  
			if (!sectionIndex.containsKey(currentStr)) {
				sectionIndex.put(currentStr, i);  
			}  
		}
		  
		Set sectionLetters = sectionIndex.keySet();  
		ArrayList sectionLetterList = new ArrayList(sectionLetters);  
		Collections.sort(sectionLetterList );  
		// Rebuilt from the sorted distinct letters, this replaces the array sized to the item
		// count that was created above.
		sections = new String[sectionLetterList.size()];  
		
		sectionLetterList.toArray(sections);  
		activity.alphaBar.setPositionIndex(sectionIndex);
	}
	
	/**
	 * Derives a row's section letter from the first character of the trimmed sort_key, upper-cased
	 * if it is an ASCII letter. Null, blank and any other first character map to "#". For example,
	 * " beijing" gives "B" and "3rd" gives "#".
	 */
	private String getSectionLetter(String sort_key) {  
		char currentChar = sort_key == null ? '#' : sort_key.trim().length() == 0 ? '#' : sort_key.trim().substring(0, 1).charAt(0);  
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");  
		if (pattern.matcher(currentChar + "").matches()) {
			return (currentChar + "").toUpperCase();
		}  
		else
			return "#";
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

	/**
	 * The row is inflated with a null parent. The holder stored in the tag lets recycled rows skip
	 * the findViewById calls.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceNetViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.service_branch_item, null);
			viewHolder = new ServiceNetViewHolder();
			viewHolder.alphaView = (TextView)convertView.findViewById(R.id.alpha);
			viewHolder.cityView = (TextView)convertView.findViewById(R.id.cityName);
			viewHolder.addressView = (TextView)convertView.findViewById(R.id.address_tv);
			viewHolder.companyView = (TextView)convertView.findViewById(R.id.company_name_tv);
			viewHolder.phoneView = (TextView)convertView.findViewById(R.id.phone_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ServiceNetViewHolder) convertView.getTag();
		}

		HashMap map = (HashMap)items.get(position);
		String address = (String)map.get("address");
		Log.i("TAG", address);
		Log.i("servicenet cv", map.toString());
		String company = (String)map.get("claimDepName");
		String fax = (String)map.get("fax");
		String phone = (String)map.get("phone");
		String postCode = (String)map.get("postCode");
		String city = (String)map.get("cityName");

		viewHolder.cityView.setText(city);
		viewHolder.companyView.setText(company);
		viewHolder.addressView.setText(address);
		viewHolder.phoneView.setText(phone);

		String currentStr = getSectionLetter((String)((HashMap)items.get(position)).get("sort_key"));
		// Row 0 compares against " ", which getSectionLetter never returns, so the first row
		// always shows a header.
		String previousStr = (position - 1) >= 0 ? getSectionLetter((String)((HashMap)items.get(position - 1)).get("sort_key")) : " ";
		
		if (!previousStr.equals(currentStr)) {
			viewHolder.alphaView.setVisibility(View.VISIBLE);
			viewHolder.alphaView.setText(currentStr);
		}else
			viewHolder.alphaView.setVisibility(View.GONE);
		
		return convertView;
	}
	
}
