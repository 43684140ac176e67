/*
 * Click listener that opens OrderDetailActivity for one order. It passes the order JSON as a
 * string extra and uses request code 105.
 */
package com.velratix.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velratix.android.activity.OrderDetailActivity;

import org.json.JSONObject;

/**
 * 订单列表的Adapter的查看详情的点击监听
 * */
class OrderDetailClickListener implements View.OnClickListener {
    /**
     * The owner's context must be an Activity, since the detail screen is started for a result.
     */
    final OrderListAdapter owner;
	private final JSONObject itemData;

	OrderDetailClickListener(OrderListAdapter owner, JSONObject itemDataJSON){
		this.owner = owner;
		itemData = itemDataJSON;
	}

	@Override
	public void onClick(View v) {
		// 转到订单详情
		  Intent intent = new Intent(owner.context, OrderDetailActivity.class);
		  intent.putExtra("ORDERDETAIL_JSONSTRING",itemData.toString());
		  ((Activity) owner.context).startActivityForResult(intent, 105);
	}
}
