/*
 * Bottom tab handler for MainActivity. It calls resetMenuButtons, gives the tapped tab the
 * selected background and calls resetMenuIcons. It then whites the tapped tab's label and blacks
 * the other three, runs that tab's action, and finally sets the tapped tab's highlighted icon. The
 * actions are opening MyTianPinActivity, HelpActivity or MoreActivity, or calling the hotline.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.velratix.android.R;

class TabClickListener implements View.OnClickListener {
    final MainActivity activity;

    TabClickListener(MainActivity mainActivity) {

        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {

        // 默认资源id
        int imgId = -1;
        // 默认资源图片
        int resource = -1;
        // The reset runs first, so the highlight applied next is the last change made to the
        // tapped tab's background.
        activity.resetMenuButtons();
        // 获取viewId
        int viewId = view.getId();
        // The view is looked up again by id on the activity, which returns the first view with
        // that id in MainActivity's layout.
        activity.findViewById(viewId).setBackgroundResource(R.drawable.buttonbg_02);

        // Icons are reset before the switch, and each case records which icon view and drawable to
        // apply once the switch ends.
        activity.resetMenuIcons();


        // Each case sets all four label colours itself, so the result does not depend on which tab
        // was selected before.
        switch (viewId) {

            default:
                break;
            case R.id.iv_mytianpin:
                activity.mytianpinNameView.setTextColor(Color.WHITE);
                activity.hotlineNameView.setTextColor(Color.BLACK);
                activity.helpingNameView.setTextColor(Color.BLACK);
                activity.moreNameView.setTextColor(Color.BLACK);

                Intent intent = new Intent(activity, MyTianPinActivity.class);
                activity.startActivity(intent);
                imgId = R.id.iv_mytianpinimg;
                resource = R.drawable.home1_02;
                break;
            case R.id.iv_hotline:
                activity.mytianpinNameView.setTextColor(Color.BLACK);
                activity.hotlineNameView.setTextColor(Color.WHITE);
                activity.helpingNameView.setTextColor(Color.BLACK);
                activity.moreNameView.setTextColor(Color.BLACK);

                // The hotline tab calls into the activity instead of starting a new screen, but it
                // still updates its label and icon like the others.
                activity.callHotline();
                imgId = R.id.iv_hotlineimg;
                resource = R.drawable.button2_02;
                break;
            case R.id.iv_help:

                activity.mytianpinNameView.setTextColor(Color.BLACK);
                activity.hotlineNameView.setTextColor(Color.BLACK);
                activity.helpingNameView.setTextColor(Color.WHITE);
                activity.moreNameView.setTextColor(Color.BLACK);
                Intent helpIntent = new Intent(activity, HelpActivity.class);
                activity.startActivity(helpIntent);
                imgId = R.id.iv_helpimg;
                resource = R.drawable.button3_02;
                break;
            case R.id.iv_more:

                activity.mytianpinNameView.setTextColor(Color.BLACK);
                activity.hotlineNameView.setTextColor(Color.BLACK);
                activity.helpingNameView.setTextColor(Color.BLACK);
                activity.moreNameView.setTextColor(Color.WHITE);
                Intent moreIntent = new Intent(activity, MoreActivity.class);
                activity.startActivity(moreIntent);
                imgId = R.id.iv_moreimg;
                resource = R.drawable.button4_02;
                break;
        }
        ((ImageView) activity.findViewById(imgId)).setImageResource(resource);
    }

}
