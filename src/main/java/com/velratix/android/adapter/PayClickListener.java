/*
 * Click listener for an order row's pay button. It starts payment through AppDialogs, in the
 * owner's context, with the insurance id and premium captured when the row was bound.
 */
package com.velratix.android.adapter;

import android.view.View;

import com.velratix.android.tool.AppDialogs;

/**
 * 订单列表的Adapter的支付的点击监听
 * */
class PayClickListener implements View.OnClickListener  {
	final OrderListAdapter owner;
	
    private String insureId;
    private String premium;
     
    public PayClickListener(OrderListAdapter owner, String insureId, String premium) {
        this.owner = owner;
        this.insureId = insureId;
        this.premium = premium;
    }
     
    @Override
    public void onClick(View v) {
    	AppDialogs.goToPayWithBack(owner.context, insureId, premium,true);
    }
}
