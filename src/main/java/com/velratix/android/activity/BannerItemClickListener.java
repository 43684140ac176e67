package com.velratix.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;

/**
 * Opening a banner loads its big image URL in JsActivity; a blank URL falls back to clicking
 * save15percentView.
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
        // The gallery position is wrapped by the view count, so imageUrls must not be empty.
        position %= activity.imageUrls.size();
        try {
            if ((activity.imageArray != null) && (activity.imageArray.length() > 0)) {
                String url = activity.imageArray.getJSONObject(position)
                        .optString("image_big_url");
                // The literal string "null" counts as missing, since optString can return it for
                // JSON null.
                if ((!TextUtils.isEmpty(url.trim())) && (!"null".equals(url))) {
                    activity.launchIntent = new Intent(activity, JsActivity. class);
                    activity.launchIntent.putExtra("url", url);
                    activity.launchIntent.putExtra("activity_from",
                           MainActivity. class.getSimpleName());
                    activity.launchIntent.putExtra("title", "优惠");
                    activity.startActivity(activity.launchIntent);
                } else {
                    activity.save15percentView.performClick();
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();

        }
    }


}
