/*
 * Handles a tap on the city list according to which screen opened it, as given by the activity's
 * cityType. For four of the five screens the tapped city map goes back under "city" with result
 * code 101 and the list closes. For the help screen it instead opens CityBranchListActivity with
 * that city and then closes.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class CityListClickListener implements AdapterView.OnItemClickListener {
    final CityListActivity activity;

    CityListClickListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        switch (activity.cityType) {
        case QuickQuoteActivity:
            // The position indexes activity.cities directly; the city HashMap travels as a
            // Serializable extra.
            HashMap selectedCity1 = (HashMap) activity.cities.get(position);
            Intent intent1 = new Intent(activity, QuickQuoteActivity.class);
            intent1.putExtra("city", selectedCity1);
            activity.setResult(101, intent1);
            activity.finish();
            break;
        case NewCustomerInsurActivity:
            HashMap selectedCity2 = (HashMap) activity.cities.get(position);
            Intent intent2 = new Intent(activity, NewCustomerInsurActivity.class);
            intent2.putExtra("city", selectedCity2);
            activity.setResult(101, intent2);
            activity.finish();
            break;
        case OldSupplementaryInforActivity:
            HashMap selectedCity3 = (HashMap) activity.cities.get(position);
            Intent intent3 = new Intent(activity, OldSupplementaryInforActivity.class);
            intent3.putExtra("city", selectedCity3);
            activity.setResult(101, intent3);
            activity.finish();
            break;
        case HelpActivity:
            HashMap selectedCity4 = (HashMap) activity.cities.get(position);
            // Unlike the other cases this one starts a new screen and sets no result, so the
            // screen that opened the list gets no city back.
            Intent intent4 = new Intent(activity, CityBranchListActivity.class);
            intent4.putExtra("city", selectedCity4);
            activity.startActivity(intent4);
            activity.finish();
            break;
        case ClaimQueryActivity:
            HashMap selectedCity5 = (HashMap) activity.cities.get(position);
            Intent intent5 = new Intent(activity, ClaimQueryActivity.class);
            intent5.putExtra("city", selectedCity5);
            activity.setResult(101, intent5);
            activity.finish();
            break;
        default:
            break;
        }
    }
}
