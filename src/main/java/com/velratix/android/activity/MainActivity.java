/*
 * Runs the home screen. onCreate sizes the bottom menu to the display, binds the tab and tile
 * listeners, resets three stored positions and sends a getImage request. When the getImage reply
 * arrives, onResponse collects each entry's small image URL, then initImageWall builds the banner
 * gallery and its dot row, requests the system config and starts the banner tick on uiHandler. The
 * system-config reply can prompt an upgrade and stores the city list in BizCardPrefs. A
 * full-screen image panel slides in and out over the content, and onClick and onKeyDown read
 * showAnimating and hideAnimating so that a second slide does not start while one is running.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.adapter.BannerGalleryAdapter;
import com.velratix.android.callback.ListenerHolder;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.AppDialogs;
import com.velratix.android.tool.BizCardPrefs;
import com.velratix.android.tool.DisplayUtil;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.tool.UpdateManager;
import com.velratix.android.view.ImageMatrixTouchListener;
import com.velratix.android.view.RemoteImageView;
import com.velratix.android.widget.GuideGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Each helper listener and handler below is constructed with this activity instance, and many
 * fields are package-visible or public rather than private.
 */
public class MainActivity extends ParentActivity {
	/**
	 * This class only reads these two flags, in onClick and onKeyDown, and never assigns them.
	 */
	boolean showAnimating = false;
	boolean hideAnimating = false;
	private boolean imageShowRequested = false;
	// banner urls
	public List imageUrls = new ArrayList<String>();
	// point index
	private int currentPointIndex = 0;
	// banner position
	public int currentPosition = 0;
	// cleared on the first onResume
	public boolean firstLaunch = true;

	TextView mytianpinNameView, hotlineNameView, helpingNameView, moreNameView;
	public GuideGallery imageWallGallery;
	Intent launchIntent;
	JSONArray imageArray;
	private RelativeLayout quickQuoteLayout;
	RelativeLayout newCustomerInsurLayout;
	private RelativeLayout insuranceOrderQueryLayout, oldCustomerInsurLayout;
	private RelativeLayout contentLayout, imageShowLayout;
	RemoteImageView imageShowView, save15percentView;
	/**
	 * The field is static, so its value is shared process-wide. onMenuItemSelected sets "1" before
	 * opening the new-customer screen and "2" before the old-customer screen.
	 */
	public static String customerType = "1";

	int openMenu = 0;
	// handler
	final Handler uiHandler = new BannerHandler(this);

	private ListenerHolder requestSender = new ListenerHolder(new MainCallback(
			this));

	private boolean autoScrollPaused = false;

	private Thread autoScrollThread = null;
	
	Timer scrollTimer=new Timer();

	public CarouselTask startupTask = null;

	// guards against repeated requests
	boolean requestPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before adjustMenuHeight and initViews, because both look up
		// views that exist only once the layout is inflated.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		adjustMenuHeight();
		initViews();
		requestImages();
		startupTask = new CarouselTask(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This runs on every resume, so firstLaunch is true only between onCreate and the first
		// onResume.
		firstLaunch = false;
	}

	// adjust menu size based on screen size
	private void adjustMenuHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The height is 0.4375 of the screen height, with a floor of 270 px. An 800 px screen
		// gives 350. A 480 px screen gives 210, which is raised to 270.
		int originHeight = dm.heightPixels;
		int menuHeight = (int) (originHeight * 0.4375);
		int minHeight = 270;
		if (menuHeight < minHeight) {
			menuHeight = minHeight;
		}
		LinearLayout menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
		// The new layout params fix the height in raw pixels, not dp, and keep the width matched
		// to the parent.
		menuLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, menuHeight));
	}

	// init carousel items
	private void initImageWall() {
		// This runs only from the getImage reply, after imageUrls has been filled, so the adapter
		// and the dot loop see the same URLs.
		imageWallGallery = (GuideGallery) findViewById(R.id.image_wall_gallery);
		imageWallGallery.setMainActivity(this);
		BannerGalleryAdapter adapter = new BannerGalleryAdapter(this, imageUrls);

		imageWallGallery.setAdapter(adapter);
		imageWallGallery.setOnGalleryTouchListener(new CarouselTouchListener(this));
		LinearLayout pointLayout = (LinearLayout) findViewById(R.id.gallery_point_linear);
		// With zero or one URL the dot row is hidden. A single URL still gets one dot added below,
		// inside the hidden row.
		if (imageUrls.size() < 2) {
			pointLayout.setVisibility(View.GONE);
		}
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView imageView = new ImageView(MainActivity.this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The margin is 3 dp on each side, so neighbouring dots sit 6 dp apart.
			int nLeftRightMargin = DisplayUtil.dipToPx(this, 3.0F);
			lp.setMargins(nLeftRightMargin, 0, nLeftRightMargin, 0);
			// The first dot starts yellow to match currentPointIndex 0.
			if (i == 0) {
				imageView
						.setBackgroundResource(R.drawable.oval_icon_yellow_fine);
			} else {
				imageView.setBackgroundResource(R.drawable.oval_icon_white_fine);
			}

			pointLayout.addView(imageView, lp);

		}
		imageWallGallery.setOnItemClickListener(new BannerItemClickListener(
				this));
		// Within this class the system config is requested only here. A failed getImage reply or a
		// parse error therefore also skips the update check and the banner tick.
		requestSystemConfig();
		// The banner advances by itself from here on; BannerHandler re-posts the tick.
		uiHandler.sendEmptyMessageDelayed(1, 10000L);
	}

	private void initViews() {

		mytianpinNameView = (TextView) findViewById(R.id.iv_mytianpin_name);
		hotlineNameView = (TextView) findViewById(R.id.iv_hotline_name);
		helpingNameView = (TextView) findViewById(R.id.iv_helping_name);
		moreNameView = (TextView) findViewById(R.id.iv_more_name);

		// One TabClickListener instance serves all four tabs, and one MainClickListener serves the
		// four tiles below.
		TabClickListener menuListener = new TabClickListener(this);
		findViewById(R.id.iv_mytianpin).setOnClickListener(menuListener);
		findViewById(R.id.iv_hotline).setOnClickListener(menuListener);
		findViewById(R.id.iv_help).setOnClickListener(menuListener);
		findViewById(R.id.iv_more).setOnClickListener(menuListener);

		MainClickListener mainListener = new MainClickListener(this);
		quickQuoteLayout = (RelativeLayout) findViewById(R.id.iv_quickQuote);
		newCustomerInsurLayout = (RelativeLayout) findViewById(R.id.iv_newCustomer_insur);
		insuranceOrderQueryLayout = (RelativeLayout) findViewById(R.id.iv_insuranceOrder_query);
		oldCustomerInsurLayout = (RelativeLayout) findViewById(R.id.iv_oldCustomer_insur);

		quickQuoteLayout.setOnClickListener(mainListener);
		newCustomerInsurLayout.setOnClickListener(mainListener);
		insuranceOrderQueryLayout.setOnClickListener(mainListener);
		oldCustomerInsurLayout.setOnClickListener(mainListener);

		contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
		imageShowLayout = (RelativeLayout) findViewById(R.id.rl_imageshow);
		imageShowView = (RemoteImageView) findViewById(R.id.riv_imageshow);
		imageShowView.setOnTouchListener(new ImageMatrixTouchListener());
		save15percentView = (RemoteImageView) findViewById(R.id.iv_save15percent);
		
		// reset the stored positions
		BizCardPrefs.getEditor().putInt("num", 0);
		BizCardPrefs.getEditor().putInt("mPosition",0);
		BizCardPrefs.getEditor().putInt("mOldPosition",0);
		// The three puts are saved by this single commit. That works only if getEditor() returns
		// the same editor on each call; otherwise the puts are lost.
		BizCardPrefs.getEditor().commit();
		

	}

	/**
	 * 获取轮播图片
	 */
	private void requestImages() {
	
		// When checkNetwork() reports false, requestPending is cleared so a later tap is not
		// blocked.
		if (!checkNetwork()) {
			requestPending = false;
			return;
		}
		// getImage is sent with an empty parameter map. onResponse picks out the reply by the
		// method name getImage.
		HashMap<String, String> param = new HashMap<String, String>();
		BaseRequest request = new BaseRequest();
		request.send(handler, "getImage", param);
	}

	/**
	 * onKeyDown calls this when the menu key is pressed.
	 */
	final void callHotline() {
		AppDialogs.callHotline(context);
	}

	/**
	 * This returns all four tabs to their unselected background and icon. resetMenuIcons does only
	 * the icon half.
	 */
	final void resetMenuButtons() {
		findViewById(R.id.iv_mytianpin).setBackgroundResource(
				R.drawable.buttonbg);
		findViewById(R.id.iv_hotline).setBackgroundResource(
				R.drawable.buttonbg);
		findViewById(R.id.iv_help).setBackgroundResource(R.drawable.buttonbg);
		findViewById(R.id.iv_more).setBackgroundResource(R.drawable.buttonbg);
		ImageView mytianpinIv = (ImageView) findViewById(R.id.iv_mytianpinimg);
		ImageView hotlineIv = (ImageView) findViewById(R.id.iv_hotlineimg);
		ImageView helpIv = (ImageView) findViewById(R.id.iv_helpimg);
		ImageView moreIv = (ImageView) findViewById(R.id.iv_moreimg);
		mytianpinIv.setImageResource(R.drawable.home1_01);
		hotlineIv.setImageResource(R.drawable.button2_01);
		helpIv.setImageResource(R.drawable.button3_01);
		moreIv.setImageResource(R.drawable.button4_01);
	}

	// show carousel point
	public void selectPoint(int position) {

		// If either index has no child, for example a position past the dot count, nothing changes
		// and currentPointIndex keeps its value. Moving from 0 to 2 turns dot 0 white and dot 2
		// yellow, then stores 2. When the same index is passed, the dot ends yellow.
		LinearLayout ll = (LinearLayout) findViewById(R.id.gallery_point_linear);
		View oldDotView = ll.getChildAt(currentPointIndex);
		View newDotView = ll.getChildAt(position);
		if (oldDotView != null && newDotView != null) {

			ImageView oldImageView = ((ImageView) oldDotView);
			ImageView newImageView = ((ImageView) newDotView);
			oldImageView.setBackgroundResource(R.drawable.oval_icon_white_fine);
			newImageView.setBackgroundResource(R.drawable.oval_icon_yellow_fine);
			currentPointIndex = position;
		}

	}

	@Override
	public boolean handleResponse(BaseRequest req) {

		// Only an OK request clears requestPending and is passed to the parent, whose result is
		// returned. A failed one returns false and leaves requestPending as it was.
		if (isRequestOk(req)) {

			requestPending = false;

			return super.handleResponse(req);
		}

		return false;

	}

	void onMenuItemSelected(int id) {
		// agentCode is blanked and committed before every choice, including an id that matches no
		// case.
		BizCardPrefs.getEditor().putString("agentCode", "");
		BizCardPrefs.getEditor().commit();
		Intent intent;
		switch (id) {
		// 我要报价
		case R.id.iv_quickQuote:
			intent = new Intent(this, QuickQuoteActivity.class);
			startActivity(intent);
			break;
		// 新客户投保
		case R.id.iv_newCustomer_insur:
			customerType = "1";
			intent = new Intent(this, NewCustomerInsurActivity.class);
			intent.putExtra("activity_from",
					context.getClass().getSimpleName());
			startActivity(intent);
			break;
		// 保单查询
		case R.id.iv_insuranceOrder_query:
			intent = new Intent(this, PolicyQueryActivity.class);
			startActivity(intent);
			break;
		// 老客户查询
		case R.id.iv_oldCustomer_insur:
			customerType = "2";
			Log.i("getData", "main:"+customerType);
			intent = new Intent(this, OldCustomerInsurActivity.class);
			intent.putExtra("activity_from",
					context.getClass().getSimpleName());
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onResponse(BaseRequest req) {
		String content = req.getRawResponse();
		String method = req.getMethodName();
		try {
			// The getImage body must be a JSON array of objects, each with image_small_url.
			// Otherwise a JSONException is thrown and only printed, so the gallery is not built
			// and the tick does not start.
			if ("getImage".equals(method)) {
				imageArray = new JSONArray(content);

				for (int i = 0; i < imageArray.length(); i++) {

					String imageUrlString = imageArray.getJSONObject(i)
							.getString("image_small_url");
					imageUrls.add(imageUrlString);

				}
				initImageWall();
			} else if ("getSystemConfig".equals(method)) {

				SafeJsonObject jo = new SafeJsonObject(content);

				String versionName = jo.optString("versionName");
				int versionCode = jo.optInt("versionCode");
				String versionURL = jo.optString("versionURL");

				UpdateManager um = new UpdateManager(MainActivity.this, handler);
				// promptUpgrade runs only when isNewerVersion accepts the reported versionCode.
				if (um.isNewerVersion(versionCode)) {
					um.promptUpgrade(versionURL);
				}

				// 更新城市
				String update_list = jo.optString("update_list");
				// 保存城市到本地
				BizCardPrefs.getEditor()
						.putString("update_cityList", update_list);
				BizCardPrefs.getEditor().commit();

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void resetMenuIcons() {

		ImageView mytianpinIv = (ImageView) findViewById(R.id.iv_mytianpinimg);
		ImageView hotlineIv = (ImageView) findViewById(R.id.iv_hotlineimg);
		ImageView helpIv = (ImageView) findViewById(R.id.iv_helpimg);
		ImageView moreIv = (ImageView) findViewById(R.id.iv_moreimg);
		mytianpinIv.setImageResource(R.drawable.home1_01);
		hotlineIv.setImageResource(R.drawable.button2_01);
		helpIv.setImageResource(R.drawable.button3_01);
		moreIv.setImageResource(R.drawable.button4_01);
	}

	public void requestSystemConfig() {

		// The request is skipped silently when checkNetwork() is false.
		if (checkNetwork()) {
			HashMap<String, String> param = new HashMap<String, String>();
			BaseRequest request = new BaseRequest();
			// The reply is handled in onResponse under the getSystemConfig branch.
			request.send(handler, "getSystemConfig", param);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_save15percent:
			// requestPending stays true until the slide-in ends or handleResponse or requestImages
			// clears it, so taps in between return here.
			if (requestPending) {
				return;
			}
			requestPending = true;
			imageShowRequested = true;
			if (imageShowRequested) {
				if (!hideAnimating && !showAnimating) {
					showImageShow();
				} else {
					// Nothing slides in, so nothing else would clear the flag.
					requestPending = false;
				}
			} else {
				requestImages();
			}
			break;
		// 点击大图，消失
		case R.id.riv_imageshow:
			// A tap on the shown image hides it only when no slide is running. Otherwise the tap
			// is dropped.
			if (!hideAnimating && !showAnimating) {
				hideImageShow();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Show the image
	 */
	void showImageShow() {
		// The panel is made visible before its slide-in starts. SlideAnimationListener receives
		// this activity for the events of that slide.
		imageShowLayout.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.main_image_show);
		imageShowLayout.startAnimation(anim);
		anim.setAnimationListener(new SlideAnimationListener(this));
	}

	/**
	 * Hide the image
	 */
	void hideImageShow() {
		// Visibility becomes GONE at once, so onKeyDown already treats the panel as closed while
		// the hide animation still plays.
		imageShowLayout.setVisibility(View.GONE);
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.main_image_hidden);
		imageShowLayout.startAnimation(anim);
		anim.setAnimationListener(new AnimationStateListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back asks to confirm exit while a slide runs or the panel is closed, and otherwise
		// closes the panel. In both cases it returns false without calling super, so the default
		// back handling never runs. The menu key calls the hotline and still falls through to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hideAnimating || showAnimating
					|| imageShowLayout.getVisibility() != View.VISIBLE) {
				AppDialogs.confirmExit(context);
			} else {
				hideImageShow();
			}
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			callHotline();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The banner tick re-posts itself; a closed home screen stops it.
		uiHandler.removeMessages(1);
		super.onDestroy();
	}

}
