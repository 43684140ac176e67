/*
 * Confirm action of the order-status dialog that opens OrderDetailActivity for one order. The ID,
 * premium and apply time go in both as one JSON string extra and as separate extras, and
 * canNotGoBack is passed through. It uses request code 105, the same code as the pay launches.
 */
package com.velratix.android.tool;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.velratix.android.activity.OrderDetailActivity;

import org.json.JSONException;

class OrderDetailListener implements DialogInterface.OnClickListener {
    private final Context con;
    private final String ecInsureId;
    private final String premium;
    private final String applyTime;
    private final boolean canNotGoBack;

    OrderDetailListener(Context context, String ecInsureId, String premium, String applyTime, boolean canNotGoBack) {
        con = context;
        this.ecInsureId = ecInsureId;
        this.premium = premium;
        this.applyTime = applyTime;
        this.canNotGoBack = canNotGoBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(con, OrderDetailActivity.class);
        SafeJsonObject json = new SafeJsonObject();
        try {
            json.put("ecInsureId", ecInsureId);
            json.put("premium", premium);
            json.put("applyTime", applyTime);
        } catch (JSONException e) {
            // A put failure is only logged; the activity still starts with the separate extras.
            e.printStackTrace();
        }
        intent.putExtra("canNotGoBack", canNotGoBack);
        intent.putExtra("ORDERDETAIL_JSONSTRING", json.toString());
        intent.putExtra("ecInsureId", ecInsureId);
        intent.putExtra("premium", premium);
        intent.putExtra("applyTime", applyTime);
        ((Activity) con).startActivityForResult(intent, 105);
        // Dismisses only after starting, so the dialog is gone when the user returns.
        dialog.dismiss();
    }
}
