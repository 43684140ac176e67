/*
 * Turns a tap on a step-menu row into the start of that step's screen. It reads the customer type
 * from MainActivity and the unlock flags from UserLevelStore, both static state. The customer type
 * "1" picks the seven-step list and any other value the six-step list, each with its own unlock
 * flags, stored position key and NavigationPanel index field. The row position doubles as the
 * array index, so the menu must show no more rows than the chosen list holds.
 */
package com.velratix.android.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velratix.android.activity.CarTypeSettingActivity;
import com.velratix.android.activity.DeliveryAddressActivity;
import com.velratix.android.activity.EnsureInfoActivity;
import com.velratix.android.activity.MainActivity;
import com.velratix.android.activity.NewCustomerInsurActivity;
import com.velratix.android.activity.NewCustomerInsurAmountSelectActivity;
import com.velratix.android.activity.NewInsurPremiumCountActivity;
import com.velratix.android.activity.OldCustomerInfo;
import com.velratix.android.activity.OldCustomerInsurAmountSelectActivity;
import com.velratix.android.activity.OldDeliveryAddressActivity;
import com.velratix.android.activity.OldEnsureInfoActivity;
import com.velratix.android.activity.OldInsurPremiumCountActivity;
import com.velratix.android.activity.OldRecognizeeInfoActivity;
import com.velratix.android.activity.OldSupplementaryInforActivity;
import com.velratix.android.activity.RecognizeeInfoActivity;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.UserLevelStore;

/**
 * A tap on a row of the step menu opens that step's screen once its level is unlocked (row k is
 * level k + 1); a locked row does nothing. The tapped row becomes the current position, as when
 * the steps move on, and an instance of the step already open is brought back.
 */
class MainMenuClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Order matters: index k is the screen for row k.
	 */
	private static final Class[] NEW_STEPS = { NewCustomerInsurActivity.class,
			CarTypeSettingActivity.class, NewCustomerInsurAmountSelectActivity.class,
			NewInsurPremiumCountActivity.class, RecognizeeInfoActivity.class,
			DeliveryAddressActivity.class, EnsureInfoActivity.class };
	private static final Class[] OLD_STEPS = { OldSupplementaryInforActivity.class,
			OldCustomerInsurAmountSelectActivity.class, OldInsurPremiumCountActivity.class,
			OldRecognizeeInfoActivity.class, OldDeliveryAddressActivity.class,
			OldEnsureInfoActivity.class };

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Class step;
		if ("1".equals(MainActivity.customerType)) {
			// Built on each tap so it reads the flags as they stand now, not as they were when the
			// class loaded.
			boolean[] unlocked = { UserLevelStore.level1Unlocked, UserLevelStore.level2Unlocked,
					UserLevelStore.level3Unlocked, UserLevelStore.level4Unlocked,
					UserLevelStore.level5Unlocked, UserLevelStore.level6Unlocked,
					UserLevelStore.level7Unlocked };
			// A locked row returns before anything is stored or started, so the current position
			// stays as it was.
			if (!unlocked[position]) {
				return;
			}
			step = NEW_STEPS[position];
			NavigationPanel.selectedIndex = position;
			BizCardPrefs.getEditor().putInt("mPosition", position);
		} else {
			boolean[] unlocked = { UserLevelStore.oldLevel1Unlocked,
					UserLevelStore.oldLevel2Unlocked, UserLevelStore.oldLevel3Unlocked,
					UserLevelStore.oldLevel4Unlocked, UserLevelStore.oldLevel5Unlocked,
					UserLevelStore.oldLevel6Unlocked };
			if (!unlocked[position]) {
				return;
			}
			step = OLD_STEPS[position];
			// Beijing and Shanghai enter the first step on OldCustomerInfo, as
			// OldCustomerInsurActivity sends them there.
			String cityCode = BizCardPrefs.getPrefs().getString("oldcityCode", "");
			// Only row 0 has this override; every other row keeps its OLD_STEPS entry.
			if (position == 0 && ("110100".equals(cityCode) || "310100".equals(cityCode))) {
				step = OldCustomerInfo.class;
			}
			// This branch records into previousIndex, while the other branch uses selectedIndex.
			NavigationPanel.previousIndex = position;
			BizCardPrefs.getEditor().putInt("mOldPosition", position);
		}
		BizCardPrefs.getEditor().commit();
		Intent intent = new Intent(NavigationPanel.context, step);
		// CLEAR_TOP with SINGLE_TOP finishes the screens above an existing instance of the step
		// and hands that instance the intent instead of creating a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		NavigationPanel.context.startActivity(intent);
	}
}
