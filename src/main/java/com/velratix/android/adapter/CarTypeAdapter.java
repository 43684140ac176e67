/*
 * Renders car model rows from SafeJsonObject items. Each row is one TextView whose HTML text joins
 * model name, brand, purchase price, remark and series, with brand, price and series in bold red.
 * Rows reuse a CarTypeHolder kept in the view tag, and the background depends on whether the row
 * is first.
 */
package com.velratix.android.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.tool.SafeJsonObject;

import java.util.List;

public class CarTypeAdapter extends BaseListAdapter {
	/**
	 * 品牌型号的Adapter
	 * */
    public CarTypeAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    public View getItemView(int position, View convertView, Object data)
    {
    	return bindView(position, convertView, (SafeJsonObject)data);
    }
        
	public View bindView(int position, View convertView, SafeJsonObject data)
    {
		CarTypeHolder  holder;
		
        // A new row gets a holder keeping its text view; a recycled row reads the holder back from
        // the tag.
        if (convertView == null){
        	holder = new CarTypeHolder(this);
        	convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.car_type_choose_list_item, null);
        	holder.titleView = (TextView) convertView.findViewById(R.id.tv_content);
        	convertView.setTag(holder);
        } else {
        	holder = (CarTypeHolder) convertView.getTag();
        }
        
        Log.e("xxx","position:" + position + "mCount:"  + this.getCount());
        
        // 设置view的背景
        int mCount = this.getCount();
        // The first row, including in a one-row list, gets the lined background; every other row,
        // the last one included, gets the plain one.
        if ( mCount == 1 && position == 0) { // 如果当前只有一条data
            convertView.setBackgroundResource(R.drawable.item_bg2_withline);
        } else if (position == 0) { // 第一条数据
            convertView.setBackgroundResource(R.drawable.item_bg2_withline);
        } else if (position == mCount-1) { // 最后一条数据
            convertView.setBackgroundResource(R.drawable.item_bg2);
        } else {
            convertView.setBackgroundResource(R.drawable.item_bg2);
        }
	      
	    String carModelName = data.optString("autoModelChnName");
	    String brandChnName = data.optString("brandChnName");
	    String remark = data.optString("remark");
	    String vehSeries = data.optString("vehSeries");
	   
	    int suggestPrice = data.optInt("purchasePrice");
	    StringBuffer text = null;
	    // Prices above 10000 are shown in units of 10000 using integer division, e.g. 125000 gives
	    // 12万元, while 10000 itself stays 10000元.
	    if(suggestPrice > 10000){
	    	text = new StringBuffer().append(suggestPrice/10000);
			text.append("万");
	    }else{
	    	text = new StringBuffer().append(suggestPrice);
		}
	    text.append("元");
	    //品牌  车型 标题备注 厂家建议价格
	    StringBuffer tilte = new StringBuffer(); 
	    tilte.append(carModelName);
	    tilte.append("--");
	    tilte.append("<font color=\"#ff0000\" size=\"17\"><b>");
	    tilte.append(brandChnName);
	    tilte.append("</b></font>");
	    tilte.append("--");
	    tilte.append("<font color=\"#ff0000\" size=\"17\"><b>");
	    tilte.append(text);
        tilte.append("</b></font>");
	    tilte.append("--");
	    tilte.append(remark);
	    tilte.append("--");
	    tilte.append("<font color=\"#ff0000\" size=\"17\"><b>");
	    tilte.append(vehSeries);
	    tilte.append("</b></font>");
	    // Html.fromHtml turns the font and bold tags into styled spans for the TextView.
	    holder.titleView.setText(Html.fromHtml(tilte.toString()));
	    return  convertView;
	}
}
