/*
 * Shows vehicle names from JSON items in single-text rows, reusing the car type row layout. Each
 * row's text view is kept in a VehicleNameHolder in the view tag. getItemView casts every item to
 * SafeJsonObject before binding.
 */
package com.velratix.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.tool.SafeJsonObject;

import java.util.List;

/**
 * 车辆名称的Adapter
 * */
public class VehicleNameAdapter extends BaseListAdapter {

    public VehicleNameAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    public View getItemView(int position, View convertView, Object data)
    {
    	return bindView(position, convertView, (SafeJsonObject)data);
    }
        
	public View bindView(int position, View convertView, SafeJsonObject data)
    {
		VehicleNameHolder  holder;
		
        // A new row is inflated and given a holder; a recycled row reads its holder from the tag.
        if (convertView == null){
        	holder = new VehicleNameHolder(this);
        	convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.car_type_choose_list_item, null);
        	holder.nameView= (TextView) convertView.findViewById(R.id.tv_content);
        	convertView.setTag(holder);
        } else {
        	holder = (VehicleNameHolder) convertView.getTag();
        }
        
        Log.e("xxx","position:" + position + "mCount:"  + this.getCount());
        
        // 设置view的背景
        int mCount = this.getCount();
        // Every branch sets list_item_bg, so all rows, first and last alike, share one background.
        if ( mCount == 1 && position == 0) { // 如果当前只有一条data
            convertView.setBackgroundResource(R.drawable.list_item_bg);
        } else if (position == 0) { // 第一条数据
            convertView.setBackgroundResource(R.drawable.list_item_bg);
        } else if (position == mCount-1) { // 最后一条数据
            convertView.setBackgroundResource(R.drawable.list_item_bg);
        } else {
            convertView.setBackgroundResource(R.drawable.list_item_bg);
        }
		
		// Reads the "vehicleName" field; what a missing field gives depends on
		// SafeJsonObject.optString.
		String vehicleName  = data.optString("vehicleName");
	    holder.nameView.setText(vehicleName);
	    return  convertView;
    }
}
