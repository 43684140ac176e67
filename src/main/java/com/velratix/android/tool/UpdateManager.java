/*
 * Offers an app upgrade, downloads the APK in the background and installs it. promptUpgrade asks
 * the user; UpgradeConfirmListener calls startDownload, which shows a horizontal progress dialog
 * and starts ApkDownloadTask. That task calls downloadFile, which sends 101 progress messages to
 * the handler, then posts 100 or 102. UpdateHandler turns these into updateProgress, installApk or
 * a toast. progressDialog is the shared state: created by showProgressDialog and cleared by
 * dismissProgress.
 */
package com.velratix.android.tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.common.android.util.log.LogUtil;
import com.velratix.android.R;
import com.velratix.android.view.MessageDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {

	Context context;
	ProgressDialog progressDialog;
	/**
	 * Binds to the Looper of the thread that builds the manager, so build it on the UI thread,
	 * where the dialog is updated.
	 */
	Handler handler = new UpdateHandler(this);
	private Handler callbackHandler;


	public UpdateManager(Context context, Handler handler) {
		this.context = context;
		this.callbackHandler = handler;
	}

	
	/**
	 * 通过消息来控制是否 Dismiss 对话框
	 */

	public void dismissProgress() {
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared so later progress updates are ignored and the next show builds a new dialog.
		progressDialog = null;
	}

	/**
	 * 更新下载进度（以 MB 显示）
	 *
	 * @param progress
	 * @param max
	 */

	public void updateProgress(int progress, int max) {
		if (progressDialog != null && progressDialog.isShowing()) {
			// >> 20 floors bytes to whole MB, e.g. 5,767,168 bytes gives 5; an unknown length of
			// -1 stays -1.
			progressDialog.setProgress(progress >> 20);
			progressDialog.setMax(max >> 20);
		}
	}

	public void promptUpgrade(final String url) {
		new MessageDialog(context,
				"有新版本，是否升级？", new UpgradeConfirmListener(this,url),new CancelUpgradeListener(this));
	}

	public void showDownloadDialog(String promptMessage, boolean cancellable,
			int progressStyle) {
		showProgressDialog(promptMessage, cancellable, progressStyle);
	}

	public boolean isNewerVersion(int versionCode) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);

			// Only a strictly higher code counts as newer; an equal code or a failed lookup gives
			// false.
			if (versionCode > packageInfo.versionCode) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean downloadFile(Context context, String urlStr,
			String destinationFile) {
		boolean succeed = false;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();

			// 15 s limits for connecting and for each read; a timeout is an IOException, so the
			// download fails.
			urlConnection.setConnectTimeout(15000);
			urlConnection.setReadTimeout(15000);
			// Asks for uncompressed bytes, so getContentLength describes the same bytes that
			// totalLen counts.
			urlConnection.setRequestProperty("Accept-Encoding", "identity");
			urlConnection.setDoInput(true);
			urlConnection.connect();

			InputStream ins = urlConnection.getInputStream();
			int size = urlConnection.getContentLength();
			File tmp = new File(destinationFile);
			// An existing file is not an error: FileOutputStream truncates it.
			tmp.createNewFile();
			FileOutputStream fos = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[1024];
				int len;
				int totalLen = 0;
				// One progress message per 1,024-byte read, so a 10 MB file queues about 10,240
				// messages.
				while ((len = ins.read(buffer)) > 0) {
					fos.write(buffer, 0, len);
					totalLen += len;
					Message message = new Message();
					message.what = 101;
					message.arg1 = totalLen;
					message.arg2 = size;
					handler.sendMessage(message);
				}
			} finally {
				// Closes both streams and the connection even when a read or write throws.
				fos.close();
				ins.close();
				urlConnection.disconnect();
			}
			// Reached only after the stream ends without an IOException; a malformed URL also ends
			// up as false.
			succeed = true;
		} catch (IOException e) {
			succeed = false;
			e.printStackTrace();
		}
		return succeed;
	}

	public void startDownload(final String url) {
		// The dialog is shown before the thread starts, so the first progress message finds it;
		// call this on the UI thread.
		showDownloadDialog("下载中", false,
				ProgressDialog.STYLE_HORIZONTAL);
		new Thread(new ApkDownloadTask(this, url)).start();
	}

	public void showProgressDialog(String msg, boolean cancelable, int progressStyle) {
		// When a dialog is already showing, only its message changes; the cancelable and style
		// arguments are ignored.
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.setMessage(msg);
		} else {
			progressDialog = null;
			progressDialog = new ProgressDialog(context);
			progressDialog.setIcon(context.getResources().getDrawable(
					R.drawable.ic_launcher));
			progressDialog.setTitle(R.string.app_name);
			progressDialog.setMessage(msg);
			progressDialog.setProgressStyle(progressStyle);// 设置为显示ProgressBar
			progressDialog.setIndeterminate(false);
			// Shows progress and max as whole megabytes, matching the values from updateProgress.
			progressDialog.setProgressNumberFormat("%1dMB/%2dMB");
			// Controls only touches outside the dialog.
			progressDialog.setCanceledOnTouchOutside(cancelable);
			progressDialog.show();
			// Starts the bar at 0 of 0 until the first progress message arrives.
			updateProgress(0, 0);
		}
	}

	// 安装下载好的 APK 文件
	void installApk(final String destFile) {
		LogUtil.log("777", destFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer start from a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setDataAndType(Uri.parse("file://" + destFile),
				"application/vnd.android.package-archive");

		context.startActivity(intent);
	}

}
