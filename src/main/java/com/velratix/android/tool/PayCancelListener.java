/*
 * Cancel action of the pay confirmation. It opens MyTianPinActivity with the certificate number,
 * licence code and canGoBack flag; the first two are empty strings when the caller came through
 * goToPay or goToPayWithBack. goToPayDetailedWithBack goes straight to PayActivity when its
 * context is MyTianPinActivity, so this listener runs only from other activities.
 */
package com.velratix.android.tool;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.velratix.android.activity.MyTianPinActivity;

class PayCancelListener implements DialogInterface.OnClickListener {
    private final Context con;
    private final String certificateNo;
    private final String vehicleLicenceCode;
    private final boolean canGoBack;

    PayCancelListener(Context context, String certificateNo, String vehicleLicenceCode, boolean canGoBack) {
        con = context;
        this.certificateNo = certificateNo;
        this.vehicleLicenceCode = vehicleLicenceCode;
        this.canGoBack = canGoBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(con, MyTianPinActivity.class);
        intent.putExtra("certificateNo", certificateNo);
        intent.putExtra("vehicleLicenceCode", vehicleLicenceCode);
        intent.putExtra("canGoBack", canGoBack);
        ((Activity) con).startActivity(intent);
        dialog.dismiss();
    }
}
