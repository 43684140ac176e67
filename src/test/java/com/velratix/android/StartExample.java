package com.velratix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velratix.android.activity.GuideActivity;
import com.velratix.android.activity.LogoActivity;
import com.velratix.android.activity.MainActivity;
import com.velratix.android.application.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command's example (not a test; surefire's default includes leave it out): starts the
 * order-service stand-in, starts the app at its launcher with fresh preferences, lets time pass
 * until the home screen shows its banners, and prints each screen it passes with its visible texts
 * and a screenshot in target/screens/.
 * Run: mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		System.out.println("order service stand-in: " + AppTestSupport.service().url());
		// The splash fades in for a second, then opens the guide (first use).
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		show("1-splash", logo);
		// idleFor moves the paused main looper's clock forward, which lets the splash's one-second
		// delay expire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		GuideActivity guide = AppTestSupport.follow(logo, GuideActivity.class);
		show("2-guide", guide);
		// A tap on the guide page ends the guide.
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		((ViewGroup) pager.getChildAt(0)).getChildAt(0).performClick();

		final MainActivity main = AppTestSupport.follow(guide, MainActivity.class);
		// The banner list comes from getImage, the first banner's picture from the stand-in.
		AppTestSupport.waitFor("the banners", () -> main.imageUrls.size() > 0
				&& AppApplication.getInstance().getBitmapCache().containsNonNull((String) main.imageUrls.get(0)));
		show("3-home", main);
	}

	/**
	 * draw() gives real pixels only under GraphicsMode NATIVE, which is set on the class.
	 */
	private static void show(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		System.out.println("screen " + name + " (" + activity.getClass().getSimpleName() + "): " + texts);
		File dir = new File("target/screens");
		// mkdirs just returns false when target/screens already exists, so reruns go on.
		dir.mkdirs();
		// The decor view must already be laid out; a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  screenshot: " + file.getPath());
	}

	private static void collectTexts(View view, List<String> texts) {
		// Hidden subtrees, INVISIBLE or GONE, are skipped, so only texts a user could see are
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews are left out of the list.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
