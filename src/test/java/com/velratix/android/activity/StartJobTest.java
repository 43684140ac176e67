/*
 * Checks the app's start sequence on Robolectric's paused main looper. Idling the looper for a set
 * time runs the splash screen's delayed step, and each screen reached is built with follow. One
 * test runs a first start through the guide to home and then starts again. The other test presses
 * back on the splash before its delay ends.
 */
package com.velratix.android.activity;

import static com.velratix.android.AppTestSupport.follow;
import static com.velratix.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velratix.android.AppTestSupport;
import com.velratix.android.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Issue 5: the start. The splash opens the guide on first use, the guide opens the home screen with
 * the banners getImage reports, and later starts go straight home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

	@Test
	public void firstStartShowsTheGuideThenHomeWithBannersLaterStartsGoHome() throws Exception {
		AppTestSupport.service();
		LogoActivity splash = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// One second of looper time lets the splash's delayed step run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		GuideActivity guide = follow(splash, GuideActivity.class);
		// A tap on the guide's page ends the guide.
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();

		final MainActivity home = follow(guide, MainActivity.class);
		// imageUrls fills only when the banner reply arrives, so waitFor polls until it holds
		// three entries.
		waitFor("the banners", () -> home.imageUrls.size() == 3);
		assertTrue(((String) home.imageUrls.get(0)).endsWith("/images/banner1.png"));
		// The indicator row holds one dot per banner.
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.gallery_point_linear)).getChildCount());
		// The banner moves on by itself every ten seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// After ten seconds of looper time, the gallery has moved from item 0 to item 1.
		assertEquals(1, home.imageWallGallery.getSelectedItemPosition());
		// 省15% shows its picture over the home screen.
		home.findViewById(R.id.iv_save15percent).performClick();
		assertNotNull(((ImageView) home.findViewById(R.id.riv_imageshow)).getDrawable());

		// A second splash in the same test, after the guide has been seen, starts MainActivity
		// directly.
		LogoActivity secondStart = Robolectric.buildActivity(LogoActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MainActivity.class.getName(),
				shadowOf(secondStart).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backOnTheSplashOpensNothingLater() {
		ActivityController<LogoActivity> splash = Robolectric.buildActivity(LogoActivity.class).create().start().resume();
		// Back is pressed before the delay ends; two seconds later nothing has been started, so
		// the pending start was dropped.
		splash.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}
}
