/*
 * Keeps the four-tab quote screen in step with its ViewPager. On each page selection it slides a
 * cursor image from the previous tab's x to the new tab's x and checks the matching radio button.
 * The positions come from the activity: cursorOffset or 0 for tab 0, then quarterWidth, halfWidth
 * and threeQuarterWidth for tabs 1 to 3. currentIndex holds the previously selected page and is
 * replaced by the new one once the animation is chosen.
 */
package com.velratix.android.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;

public class QuoteTypePageListener implements ViewPager.OnPageChangeListener {
	final QuickQuoteTypeActivity activity;

	public QuoteTypePageListener(QuickQuoteTypeActivity activity) {
		this.activity = activity;
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		Animation animation=null;
		// For example, moving from page 2 to page 0 builds an animation from halfWidth to 0.
		switch (position) {
		case 0:
			if (activity.currentIndex == 1) {
				animation = new TranslateAnimation(activity.quarterWidth, 0.0F, 0.0F, 0.0F);
			}else if (activity.currentIndex == 2) {
				animation = new TranslateAnimation(activity.halfWidth, 0.0F, 0.0F, 0.0F);
			}else if(activity.currentIndex == 3){
				animation = new TranslateAnimation(activity.threeQuarterWidth, 0.0F, 0.0F, 0.0F);
			}
			break;
		case 1:
			if (activity.currentIndex == 0) {
				animation = new TranslateAnimation(activity.cursorOffset, activity.quarterWidth, 0.0F, 0.0F);
			}else if (activity.currentIndex == 2){
				animation = new TranslateAnimation(activity.halfWidth, activity.quarterWidth, 0.0F, 0.0F);
			}else if(activity.currentIndex == 3){
				animation = new TranslateAnimation(activity.threeQuarterWidth, activity.quarterWidth, 0.0F, 0.0F);
			}
			break;
		case 2:
			if (activity.currentIndex == 0) {
				animation = new TranslateAnimation(activity.cursorOffset, activity.halfWidth, 0.0F, 0.0F);
			}else if (activity.currentIndex == 1) {
				animation = new TranslateAnimation(activity.quarterWidth, activity.halfWidth, 0.0F, 0.0F);
			}else if(activity.currentIndex == 3){
				animation = new TranslateAnimation(activity.threeQuarterWidth, activity.halfWidth, 0.0F, 0.0F);
			}
			break;
		case 3:
			if (activity.currentIndex == 0) {
				animation = new TranslateAnimation(activity.cursorOffset, activity.threeQuarterWidth, 0.0F, 0.0F);
			}else if (activity.currentIndex == 1) {
				animation = new TranslateAnimation(activity.quarterWidth, activity.threeQuarterWidth, 0.0F, 0.0F);
			}else if(activity.currentIndex == 2){
				animation = new TranslateAnimation(activity.halfWidth, activity.threeQuarterWidth, 0.0F, 0.0F);
			}
			break;
		default:
			break;
		}
		
		activity.currentIndex = position;
		// Fill-after leaves the cursor at its end position once the 300 ms slide ends.
		animation.setFillAfter(true);
		animation.setDuration(300L);
		// After the slide starts, the tabRadioGroup child at the page's index is checked, so that
		// child must be a RadioButton for the cast to succeed.
		activity.cursorImage.startAnimation(animation);
		((RadioButton)activity.tabRadioGroup.getChildAt(position)).setChecked(true);
	}

	public void onPageScrollStateChanged(int state) {
	}
}
