/*
 * Shows the More screen, which has four rows: update check, two about pages and usage help. Each
 * row gets a ButtonTouchListener that swaps between a normal and a focused drawable, and onClick
 * sends each row id to its action. The update row opens a confirmation dialog whose listeners hold
 * this activity. checkUpdate sends getSystemConfig behind a loading indicator when the network is
 * available. An OK reply either prompts an upgrade or shows a toast that the version is current,
 * and a parse failure shows a retry alert.
 */
package com.velratix.android.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velratix.android.R;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.ButtonTouchListener;
import com.velratix.android.tool.SafeJsonObject;
import com.velratix.android.tool.UpdateManager;
import com.velratix.android.view.MessageDialog;

import java.util.HashMap;

import org.json.JSONException;

public class MoreActivity extends ParentActivity {

	private TextView checkVersionNameView, aboutTianpinNameView, aboutSoftNameView,
			useHelpNameView;
	private ImageView checkVersionImage, aboutTianpinImage, aboutSoftImage,
			useHelpImage;
	private RelativeLayout checkVersionLayout, aboutTianpinLayout, aboutSoftLayout,
			useHelpLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		initViews();
	}

	private void initViews() {
		setTitleRes(R.string.more_title);
		checkVersionLayout = (RelativeLayout) findViewById(R.id.rl_checkNewVersion);
		aboutTianpinLayout = (RelativeLayout) findViewById(R.id.rl_aboutTianpin);
		aboutSoftLayout = (RelativeLayout) findViewById(R.id.rl_about);
		useHelpLayout = (RelativeLayout) findViewById(R.id.rl_usehelp);

		checkVersionNameView = (TextView) findViewById(R.id.rl_checkNewVersion_name);
		aboutTianpinNameView = (TextView) findViewById(R.id.rl_aboutTianpin_name);
		aboutSoftNameView = (TextView) findViewById(R.id.rl_about_name);
		useHelpNameView = (TextView) findViewById(R.id.rl_usehelp_name);

		checkVersionImage = (ImageView) findViewById(R.id.rl_checkNewVersion_image);
		aboutTianpinImage = (ImageView) findViewById(R.id.rl_aboutTianpin_image);
		aboutSoftImage = (ImageView) findViewById(R.id.rl_aboutSoft_image);
		useHelpImage = (ImageView) findViewById(R.id.rl_usehelp_image);

		// Each row gets a normal and a focused drawable. They are passed to ButtonTouchListener in
		// normal-then-focused order, after the row's layout, label and icon.
		Drawable checkVersionFocus = getResources().getDrawable(
				R.drawable.check_update_b);
		Drawable checkVersionNormal = getResources().getDrawable(
				R.drawable.check_update_a);
		Drawable aboutTianpinFocus = getResources().getDrawable(
				R.drawable.about_tianping_icon_b);
		Drawable aboutTianpinNormal = getResources().getDrawable(
				R.drawable.about_tianping_icon_a);
		Drawable about_software_normal = getResources().getDrawable(
				R.drawable.about_software01_icon);
		Drawable about_software_focus = getResources().getDrawable(
				R.drawable.about_software02_icon);
		Drawable useHelpFocus = getResources().getDrawable(
				R.drawable.user_help_icon_b);
		Drawable useHelpNormal = getResources().getDrawable(
				R.drawable.user_help_icon_a);

		checkVersionLayout.setOnTouchListener(new ButtonTouchListener(
				checkVersionLayout, checkVersionNameView, checkVersionImage,
				checkVersionNormal, checkVersionFocus));
		aboutTianpinLayout.setOnTouchListener(new ButtonTouchListener(
				aboutTianpinLayout, aboutTianpinNameView, aboutTianpinImage,
				aboutTianpinNormal, aboutTianpinFocus));
		aboutSoftLayout.setOnTouchListener(new ButtonTouchListener(
				aboutSoftLayout, aboutSoftNameView, aboutSoftImage,
				about_software_normal, about_software_focus));
		useHelpLayout.setOnTouchListener(new ButtonTouchListener(
				useHelpLayout, useHelpNameView, useHelpImage,
				useHelpNormal, useHelpFocus));
	}

	private void showUpdateConfirm() {
		// MessageDialog gets a confirm listener and a dismiss listener, both holding this
		// activity, along with a question asking whether to check for a new version.
		new MessageDialog(this, "检测新版本？", new ConfirmClickListener(this),
				new DismissClickListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		// Each row id either opens the update dialog or starts one activity. Usage help also
		// passes this class's simple name, MoreActivity, as activity_from.
		case R.id.rl_checkNewVersion:
			showUpdateConfirm();
			break;

		case R.id.rl_aboutTianpin:
			intent = new Intent(this, AboutTianPinActivity.class);
			startActivity(intent);
			break;

		case R.id.rl_about:
			intent = new Intent(this, AboutSoftActivity.class);
			startActivity(intent);
			break;

		case R.id.rl_usehelp:
			intent = new Intent(this,GuideActivity.class);
			intent.putExtra("activity_from", MoreActivity.class.getSimpleName());
			startActivity(intent);

			break;
		default:
			break;
		}

	}

	// requests the system config to check for a newer version
	public void requestSystemConfig() {
		// When offline, nothing is sent and no loading indicator starts, so this method gives the
		// user no feedback.
		if (checkNetwork()) {
			sendLoadingStart();
			HashMap<String, String> param = new HashMap<String, String>();
			BaseRequest request = new BaseRequest();
			request.send(handler, "getSystemConfig", param);
		}
	}

	/**
	 * Sends the getSystemConfig request that checks for a newer version.
	 */
	final void checkUpdate() {
		requestSystemConfig();
	}

	@Override
	public boolean handleResponse(BaseRequest req) {

		// Only an OK request is passed on to the parent's handling. Any other returns false.
		if (isRequestOk(req)) {
			return super.handleResponse(req);
		}

		return false;
	}

	@Override
	public void onResponse(BaseRequest req) {

		String content = req.getRawResponse();
		String method = req.getMethodName();
		try {

			if ("getSystemConfig".equals(method)) {

				SafeJsonObject jo = new SafeJsonObject(content);

				String versionName = jo.optString("versionName");
				int versionCode = jo.optInt("versionCode");
				String versionURL = jo.optString("versionURL");

				UpdateManager um = new UpdateManager(MoreActivity.this, handler);
				// A newer versionCode prompts an upgrade from versionURL. Otherwise a toast says
				// the version is current and the method returns.
				if (um.isNewerVersion(versionCode)) {
					um.promptUpgrade(versionURL);
				} else {
					showToast("您的版本为最新版!");
					return;
				}
			}
		} catch (JSONException e) {
			// Unlike the same branch in MainActivity, which only prints the error, a parse failure
			// here also shows an alert asking the user to retry.
			e.printStackTrace();
			showAlertOk("数据解析异常，请重试");
		}

	}

}
