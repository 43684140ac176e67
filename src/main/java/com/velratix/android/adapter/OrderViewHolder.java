/*
 * Holds the views of one OrderListAdapter row, filled when the row is inflated and read back from
 * the row's tag on later binds.
 */
package com.velratix.android.adapter;

import android.widget.Button;
import android.widget.TextView;

class OrderViewHolder {
	final OrderListAdapter owner;
	
	public Button actionButton;

	public Button detailButton;
	// 类型：即投保产品
	public TextView productView;
	// 被保险人
	public TextView personnelView;
	// 订单状态
	public TextView statusView;
	// 车牌号
	public TextView plateView;
	// 投保时间
	public TextView timeView;
	// 保费
	public TextView premiumView;
	
	OrderViewHolder(OrderListAdapter owner) {
		this.owner = owner;
	}

}
