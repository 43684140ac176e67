/*
 * Backs the alphabetical city list: each row shows a city's name and number, and a letter header
 * appears above the first city of each letter. The constructor records, per letter, the position
 * of its first city and hands that map to the activity's side bar. Rows reuse a recycled view and
 * its holder when one is offered.
 */
package com.velratix.android.activity;

import android.content.Context;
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

class CityListAdapter extends BaseAdapter {
    final CityListActivity activity;
    private LayoutInflater inflater;
    /**
     * Maps a sort letter to the index of the first city that carries it.
     */
    private HashMap indexMap;
    private String[] sectionKeys;
    private List items;

    public CityListAdapter(CityListActivity cityListActivity, Context context, List cityItems) {
        super();
        this.activity = cityListActivity;
        inflater = LayoutInflater.from(context);
        items = cityItems;
        indexMap = new HashMap();
        sectionKeys = new String[cityItems.size()];
        for (int i = 0; i < cityItems.size(); i++) {
            HashMap city = (HashMap) cityItems.get(i);
            String sortKey = (String) city.get("sort_key");
            String letter = cityListActivity.getSortLetter(sortKey);
            // The list is walked from the start and only the first index per letter is kept; with
            // letters A, A, B the map becomes A to 0 and B to 2.
            if (!indexMap.containsKey(letter)) {
                indexMap.put(letter, i);
            }
        }
        Set sectionKeysSet = indexMap.keySet();
        ArrayList sectionKeysList = new ArrayList(sectionKeysSet);
        // sectionKeys ends up holding the map's letters in sorted order, whatever order the
        // HashMap yields them in.
        Collections.sort(sectionKeysList);
        sectionKeys = new String[sectionKeysList.size()];
        sectionKeysList.toArray(sectionKeys);
        cityListActivity.sideBar.setPositionIndex(indexMap);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityListItemHolder holder = null;

        // A row is inflated and its holder built only when no recycled view is passed; otherwise
        // the holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.city_list_item, null);
            holder = new CityListItemHolder();
            holder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            convertView.setTag(holder);
        } else {
            holder = (CityListItemHolder) convertView.getTag();
        }
        HashMap city = (HashMap) items.get(position);
        String name = (String) city.get("name");
        String number = (String) city.get("number");
        holder.nameView.setText(name);
        holder.numberView.setText(number);

        String sortKey = (String) ((HashMap) items.get(position)).get("sort_key");

        String currentAlpha = activity.getSortLetter(sortKey);
        // The previous letter starts as a single space, so row 0 shows a header unless its own
        // letter is a space.
        String previousAlpha = " ";

        if ((position - 1) >= 0)
            previousAlpha = activity.getSortLetter((String) ((HashMap) items.get(position - 1)).get("sort_key"));
        // A header appears only where the letter differs from the row above, so each letter gets
        // one header only if cities are ordered by sort_key.
        if (!previousAlpha.equals(currentAlpha)) {
            holder.alphaView.setVisibility(View.VISIBLE);
            holder.alphaView.setText(currentAlpha);

        } else {
            holder.alphaView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
