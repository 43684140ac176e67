/*
 * Renders order rows from JSON objects: product, insured person, plate, apply date, premium, and a
 * status text derived from the status code. An unpaid or failed order that has not expired gets a
 * pay button wired to PayClickListener, but only when its payType is "1". Every row gets a detail
 * button that opens that order's detail screen.
 */
package com.velratix.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velratix.android.R;

import java.util.List;

import org.json.JSONObject;

public class OrderListAdapter extends BaseListAdapter {
	/**
	 * 订单列表的Adapter
	 * */
    public OrderListAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    public View getItemView(int position, View convertView, Object data)
    {
    	return bindOrderView(position, convertView, (JSONObject)data);
    }
    
    /**
     * 绑定订单行
     */
    public View bindOrderView(int position, View convertView, JSONObject itemData)
    {
    	OrderViewHolder  holder;
        if (convertView == null){
        	holder = new OrderViewHolder(this);
        	convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.all_schedulelist_item1, null);
        	holder.productView = (TextView) convertView.findViewById(R.id.tv_toubaoProduct);
        	holder.personnelView = (TextView) convertView.findViewById(R.id.tv_beibaoxianren);
        	holder.plateView = (TextView) convertView.findViewById(R.id.tv_chepaihao);
        	holder.timeView = (TextView) convertView.findViewById(R.id.tv_toubaoTime);
        	holder.premiumView = (TextView) convertView.findViewById(R.id.tv_baofei);
        	holder.statusView= (TextView) convertView.findViewById(R.id.tv_dingdanzhuangtai);
        	holder.actionButton = (Button) convertView.findViewById(R.id.btn_dingdanzhuangtai);
        	holder.detailButton = (Button) convertView.findViewById(R.id.btn_chakan);
        	convertView.setTag(holder);
        } else {
        	holder = (OrderViewHolder) convertView.getTag();
        }
        
        Log.e("xxx","position:" + position + "mCount:"  + this.getCount());
        
       
        String productName = itemData.optString("productName", "");
        holder.productView.setText(productName);
        String personnelName = itemData.optString("personnelName", "");
        holder.personnelView.setText(personnelName);
        String code = itemData.optString("vehicleLicenceCode", "");
        // An empty or missing plate shows the new-car-not-registered text instead.
        if (TextUtils.isEmpty(code)) // 如果该订单未上牌
            code = "新车未上牌";
        holder.plateView.setText(code);
        String timeText = itemData.optString("applyTime", "");
        if(!TextUtils.isEmpty(timeText)){
        	// Keeps the first 10 characters, the date part, e.g. a value shaped yyyy-MM-dd HH:mm
        	// becomes yyyy-MM-dd.
        	timeText = timeText.subSequence(0, 10).toString();
        }
        holder.timeView.setText(timeText);
        String premiumStr= itemData.optString("premium", "");
	        StringBuilder sb = new StringBuilder();
	        // 显示保费金额
	        sb.append("￥").append(itemData.optString("premium", ""));
	        holder.premiumView.setText(sb.toString());
        
        // 设置订单状态：1-待支付，2-支付成功，3-交易失败
        int actionBtnVisibility = View.GONE;
        PayClickListener payListener = null;
        StringBuilder orderState = new StringBuilder();
        
        String status= itemData.optString("status", ""); // 当前订单状态
        String payType= itemData.optString("payType", "");
        String ecInsureId= itemData.optString("ecInsureId", ""); // 保单Id，用于支付
        String premiumStr2 = itemData.optString("premium", ""); // 保费，用于支付
        String orderPayClose= itemData.optString("orderPayClose", ""); // 订单是否过期
        
        // Status 2 is paid. Statuses 1 and 3 are unpaid and failed, shown as expired when
        // orderPayClose is "1". Statuses 4 to 7 are approval pending, rejected, deleted and
        // invalid. Any other code leaves the status text empty.
        if((status).equals("2")){
        	orderState.append("支付成功");
        }else if((status).equals("1") || (status).equals("3")){
        	if((orderPayClose).equals("1")){
        		orderState.append("已过期");
        	}else{
        		if((status).equals("1")){
        			orderState.append("未支付");
        		}else{
        			orderState.append("交易失败");
        		}
            	// Only the not expired unpaid or failed cases create a pay listener, using the
            	// order's insurance id and premium.
            	payListener = new PayClickListener(this, ecInsureId, premiumStr2);
            	actionBtnVisibility = View.VISIBLE;
        	}
        }else if((status).equals("4")){
        	orderState.append("审批中");
        }else if((status).equals("5")){
        	orderState.append("审批未通过");
        }else if((status).equals("6")){
        	orderState.append("订单已删除");
        }else if((status).equals("7")){
        	orderState.append("订单无效");
        }
        // 仅当payType为"1"时才可显示支付按钮
        if (!"1".equals(payType)) {
            actionBtnVisibility = View.GONE;
        }
        holder.statusView.setText(orderState.toString());
        // 显示支付按钮
        holder.actionButton.setVisibility(actionBtnVisibility);
        // Set on every bind, null included, so a recycled row never keeps the previous order's pay
        // action.
        holder.actionButton.setOnClickListener(payListener);
	    // 添加详情事件监听  
        holder.detailButton.setOnClickListener(new OrderDetailClickListener(this, itemData));
	    return  convertView;
	}
    
}
