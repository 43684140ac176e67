/*
 * Confirm action of the pay prompt. It opens PayActivity for result with request code 105 and puts
 * the same five extras as the direct path in goToPayDetailedWithBack, so PayActivity sees
 * identical input either way. Keep the extra keys in step with that method.
 */
package com.velratix.android.tool;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.velratix.android.activity.PayActivity;

class PayConfirmListener implements DialogInterface.OnClickListener {
    private final boolean canGoBack;
    private final String ecInsureId;
    private final String premium;
    private final String certificateNo;
    private final String vehicleLicenceCode;
    private final Context con;

    PayConfirmListener(Context context, boolean canGoBack, String ecInsureId, String premium, String certificateNo, String vehicleLicenceCode) {
        con = context;
        this.canGoBack = canGoBack;
        this.ecInsureId = ecInsureId;
        this.premium = premium;
        this.certificateNo = certificateNo;
        this.vehicleLicenceCode = vehicleLicenceCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(con, PayActivity.class);
        intent.putExtra("canGoBack", canGoBack);
        intent.putExtra("ecInsureId", ecInsureId);
        intent.putExtra("premium", premium);
        intent.putExtra("certificateNo", certificateNo);
        intent.putExtra("vehicleLicenceCode", vehicleLicenceCode);
        ((Activity) con).startActivityForResult(intent, 105);
        dialog.dismiss();
    }
}
