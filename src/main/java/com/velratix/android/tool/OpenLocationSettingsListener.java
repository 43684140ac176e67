/*
 * The "yes" button of the location prompt: opens the system location settings for result with
 * request code 101, so the activity can check again when it returns.
 */
package com.velratix.android.tool;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenLocationSettingsListener  implements DialogInterface.OnClickListener {
	 private final Context context;

     OpenLocationSettingsListener(Context context) {
         this.context = context;
     }

     @Override
     public void onClick(DialogInterface dialog, int which) {
    	 Intent settingsIntent = new Intent(
                 Settings.ACTION_LOCATION_SOURCE_SETTINGS);
         // The cast throws if the dialog was built with a non-Activity context.
         final Activity ownerActivity = (Activity) context;
         ownerActivity.startActivityForResult(settingsIntent,
        		 101);
         dialog.dismiss();
     }

}
