/*
 * Confirm action for returning home. It brings MainActivity to the front, resets the stored user
 * levels and the count, position and checkbox keys in BizCardPrefs, then finishes the calling
 * activity.
 */
package com.velratix.android.tool;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.velratix.android.activity.MainActivity;

class ReturnHomeListener implements DialogInterface.OnClickListener {
    private final Context con;

    ReturnHomeListener(Context context) {
        con = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(con, MainActivity.class);
        // CLEAR_TOP finishes activities above an existing MainActivity instead of stacking a new
        // one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        con.startActivity(intent);
        UserLevelStore.resetLevels();

        BizCardPrefs.getEditor().putInt("num", 1);
        BizCardPrefs.getEditor().putInt("old_user_num", 1);
        BizCardPrefs.getEditor().putInt("mPosition", 0);
        BizCardPrefs.getEditor().putInt("mOldPosition", 0);
        // Saves the counts and positions, resetting them to 1, 1, 0 and 0.
        BizCardPrefs.getEditor().commit();
        // 重置勾选状态
        BizCardPrefs.getEditor().putBoolean("cb_jiaoqiang_selected",false);
        // A second commit saves the cleared compulsory-insurance checkbox flag.
        BizCardPrefs.getEditor().commit();
        ((Activity) con).finish();
    }
}
