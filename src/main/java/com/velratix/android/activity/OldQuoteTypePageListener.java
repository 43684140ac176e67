/*
 * Slides a bottom indicator line under four ViewPager tabs whenever the selected page changes. The
 * start and end x of each TranslateAnimation come from positions the activity has already
 * computed. Page 0 uses offset as a start and 0 as an end, page 1 uses quarterWidth, page 2 uses
 * halfWidth, and page 3 uses threeQuarterWidth. currentIndex is the shared state: it is read to
 * choose the start and then overwritten with the new page.
 */
package com.velratix.android.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class OldQuoteTypePageListener implements ViewPager.OnPageChangeListener {
	final OldQuickQuoteTypeActivity activity;

	public OldQuoteTypePageListener(OldQuickQuoteTypeActivity activity) {
		this.activity = activity;
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		Animation animation = null;
		// The outer switch picks the target page and the inner checks pick the previous one. For
		// example, going from page 1 to page 3 animates from quarterWidth to threeQuarterWidth.
		switch (position) {
		case 0:
			if (activity.currentIndex == 1) {
				animation = new TranslateAnimation(activity.quarterWidth,
						0.0F, 0.0F, 0.0F);

				break;
			}
			if (activity.currentIndex == 2) {
				animation = new TranslateAnimation(activity.halfWidth,
						0.0F, 0.0F, 0.0F);

				break;
			}
			if (activity.currentIndex == 3) {
				animation = new TranslateAnimation(
						activity.threeQuarterWidth, 0.0F, 0.0F, 0.0F);
			}
			break;
		case 1:
			if (activity.currentIndex == 0) {
				animation = new TranslateAnimation(activity.offset,
						activity.quarterWidth, 0.0F, 0.0F);

				break;
			}
			if (activity.currentIndex == 2) {
				animation = new TranslateAnimation(activity.halfWidth,
						activity.quarterWidth, 0.0F, 0.0F);

				break;
			}
			if (activity.currentIndex == 3) {
				animation = new TranslateAnimation(
						activity.threeQuarterWidth, activity.quarterWidth, 0.0F,
						0.0F);
			}
			break;
		case 2:
			if (activity.currentIndex == 0) {
				animation = new TranslateAnimation(activity.offset,
						activity.halfWidth, 0.0F, 0.0F);

				break;
			}
			if (activity.currentIndex == 1) {
				animation = new TranslateAnimation(activity.quarterWidth,
						activity.halfWidth, 0.0F, 0.0F);

				break;
			}
			if (activity.currentIndex == 3) {
				animation = new TranslateAnimation(
						activity.threeQuarterWidth, activity.halfWidth, 0.0F,
						0.0F);
			}
			break;
		case 3:
			if (activity.currentIndex == 0) {
				animation = new TranslateAnimation(activity.offset,
						activity.threeQuarterWidth, 0.0F, 0.0F);

				break;
			}
			if (activity.currentIndex == 1) {
				animation = new TranslateAnimation(activity.quarterWidth,
						activity.threeQuarterWidth, 0.0F, 0.0F);

				break;
			}
			if (activity.currentIndex == 2)
				animation = new TranslateAnimation(activity.halfWidth,
						activity.threeQuarterWidth, 0.0F, 0.0F);
			break;
		default:
			break;
		}
		// Updating currentIndex here makes the next selection start from this page's position.
		activity.currentIndex = position;
		// Fill-after keeps the line at its end position after the 300 ms slide instead of snapping
		// back.
		animation.setFillAfter(true);
		animation.setDuration(300L);
		activity.bottomLine.startAnimation(animation);
	}

	public void onPageScrollStateChanged(int state) {
	}
}
