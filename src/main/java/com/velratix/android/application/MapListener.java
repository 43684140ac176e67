/*
 * Receives map SDK status callbacks and reports them with long toasts through AppApplication's
 * context, so getInstance must already be set. Network states 2 and 3 each show their own message;
 * permission state 300 also clears permissionGranted.
 */
package com.velratix.android.application;

import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

public class MapListener implements MKGeneralListener {

	@Override
	public void onGetNetworkState(int iError) {
		if (iError == 2) {
			Toast.makeText(AppApplication.getInstance().getApplicationContext(), "您的网络出错啦！",
					Toast.LENGTH_LONG).show();
		} else if (iError == 3) {
			Toast.makeText(AppApplication.getInstance().getApplicationContext(),
					"输入正确的检索条件！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onGetPermissionState(int iError) {
		if (iError == 300) {
			// 授权Key错误：
			Toast.makeText(
					AppApplication.getInstance().getApplicationContext(),
					"请在 DemoApplication.java文件输入正确的授权Key！",
					Toast.LENGTH_LONG).show();
			AppApplication.getInstance().permissionGranted = false;
		}
	}
}
