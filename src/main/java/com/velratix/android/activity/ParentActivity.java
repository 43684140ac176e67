package com.velratix.android.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velratix.android.R;
import com.velratix.android.application.AppApplication;
import com.velratix.android.request.BaseRequest;
import com.velratix.android.tool.AppDialogs;
import com.velratix.android.tool.AppUtils;

/**
 * Base of every screen: title bar, messages, the loading dialog, and the checks around each
 * web-service request (the network before it is sent, the reply before onResponse).
 */
public class ParentActivity extends FragmentActivity {
	Context context = this;
	/** Requests sent with this handler report back through handleResponse and onResponse. */
	Handler handler = new ParentMessageHandler(this);
	private ProgressDialog progressDialog;
	private boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every screen registers here and unregisters in onDestroy.
		AppApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Marking first makes replies that arrive during teardown skip onResponse. Dismissing the
		// dialog keeps it from outliving the window.
		markDestroyed();
		dismissProgress();
		AppApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The gate before each request. Without a network the user is told and false is returned;
	 * the caller then sends nothing.
	 */
	boolean checkNetwork() {
		if (AppUtils.isNetworkConnected(this)) {
			return true;
		}
		showToast("网络不可用，请检查网络设置");
		return false;
	}

	/**
	 * Shows the loading dialog just before a request is sent; the request's message 6 or 2
	 * dismisses it.
	 */
	void sendLoadingStart() {
		// A dialog that is already showing is reused, so back-to-back requests open only one.
		if (progressDialog == null || !progressDialog.isShowing()) {
			// The last argument makes the dialog cancelable, so the back key can close it.
			progressDialog = ProgressDialog.show(this, null, getString(R.string.netLoading), true, true);
		}
	}

	/**
	 * Runs after every request, also after those sent without a loading dialog.
	 */
	void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Clearing the field makes the next sendLoadingStart build a new dialog.
		progressDialog = null;
	}

	void showNetLoading(boolean show) {
		if (show) {
			sendLoadingStart();
		} else {
			dismissProgress();
		}
	}

	void showAlertOk(String msg) {
		AppDialogs.showMessage(this, msg, null);
	}

	/**
	 * A short notice from a string resource; its only caller says "loading" just before the
	 * loading dialog opens, so it must not stay over the results the way an OK alert would.
	 */
	void showAlertRes(int resId) {
		showToast(getString(resId));
	}

	/**
	 * Looked up through findViewById, which the slide bases override to search their content.
	 */
	void setTitleText(String title) {
		((TextView) findViewById(R.id.tv_commontitle)).setText(title);
	}

	void setTitleRes(int resId) {
		setTitleText(getString(resId));
	}

	/**
	 * The screen is going away: replies that arrive later no longer reach onResponse.
	 */
	void markDestroyed() {
		destroyed = true;
	}

	/**
	 * The reply check. A request that brought back no reply is refused and the user is told.
	 * Every reply with a body goes on whatever its status, because the screens handle their
	 * codes in onResponse ("0", "000", "002", "-221", an empty list read as "-101", ...).
	 */
	boolean isRequestOk(BaseRequest request) {
		if (TextUtils.isEmpty(request.getRawResponse())) {
			showAlertOk("请求异常，请重试！");
			return false;
		}
		return true;
	}

	/**
	 * Decides whether onResponse runs for a finished request. Screens add their own checks and
	 * end with this one.
	 */
	public boolean handleResponse(BaseRequest request) {
		// destroyed is checked first, so a closed screen also shows no error alert.
		return !destroyed && isRequestOk(request);
	}

	public void onResponse(BaseRequest request) {
	}

	/**
	 * Status -13/-14: the server says the session has expired. The app keeps no login to clear,
	 * so the user is shown the server's message and the reply is dropped.
	 */
	void onSessionExpired(BaseRequest request) {
		showAlertOk(request.getMessage());
	}

	/**
	 * Title-bar buttons wired with android:onClick; screens handle their own buttons first and
	 * hand the rest on here.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
