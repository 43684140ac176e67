package com.velratix.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;

/**
 * Opening a banner loads its big image URL in JsActivity; a blank URL falls back to clicking
 * fallbackView.
 */
class BannerItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    BannerItemClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        System.out.println(position + "arg2");
        // The gallery position is wrapped by the view count, so bannerViews must not be empty.
        position %= activity.bannerViews.size();
        try {
            if ((activity.bannerData != null) && (activity.bannerData.length() > 0)) {
                String url = activity.bannerData.getJSONObject(position)
                        .optString("image_big_url");
                // The literal string "null" counts as missing, since optString can return it for
                // JSON null.
                if ((!TextUtils.isEmpty(url.trim())) && (!"null".equals(url))) {
                    activity.intent = new Intent(activity, JsActivity. class);
                    activity.intent.putExtra("url", url);
                    activity.intent.putExtra("activity_from",
                           MainActivity. class.getSimpleName());
                    activity.intent.putExtra("title", "优惠");
                    activity.startActivity(activity.intent);
                } else {
                    activity.fallbackView.performClick();
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();

        }
    }


}
