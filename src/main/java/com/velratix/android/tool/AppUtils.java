/*
 * Static helpers for money arithmetic, date parts, soft keyboard, storage paths, JSON copying,
 * network state and location. Location works as a lazy cache: getLatitude and getLongitude call
 * requestLocation only while lastLocation is null. requestLocation registers the shared listener
 * with both the GPS and network providers and seeds the cache from a recent last-known fix.
 * Storage paths all come from getStoragePath; getInsuranceDir and createBizDirs create their
 * folders under that root.
 */
package com.velratix.android.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.velratix.android.R;
import com.velratix.android.application.AppApplication;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

	/**
	 * Cached fix shared by the coordinate getters; requestLocation and loadLastKnownLocation set
	 * it, and it stays null until a fresh enough fix is found.
	 */
	static Location lastLocation;
	// One listener for every request, so a repeated request replaces the registration.
	private static final LocationListener locationListener = new LocationHandler();
	/**
	 * Adds the shortest decimal strings of the two floats and rounds once back to float, so "0.1"
	 * + "0.2" is summed as exactly 0.3.
	 */
	static public float addFloats(float f1, float f2) {
		BigDecimal b1 = new BigDecimal(Float.toString(f1));
		BigDecimal b2 = new BigDecimal(Float.toString(f2));
		BigDecimal b3 = b1.add(b2);
		return b3.floatValue();
	}

	/**
	 * Always two decimals, e.g. 3.5f gives "3.50"; separators follow the default locale.
	 */
	public static String formatFloat(float f1) {
		DecimalFormat fmt = new DecimalFormat("0.00");
		return fmt.format(f1);
	}

	/**
	 * 匹配不含 . , @ _ * " ' ; % 这些特殊字符的字符串
	 */
	public static String allowedPattern = "[^.,@_*\"';%]*";

	/**
	 * 不允许输入的特殊字符*_%@
	 */

	public static String specialCharPattern = "[*_%@]";

	/**
	 * 获取指定日期（yyyy-MM-dd）是星期几
	 *
	 * @param context
	 *            Context
	 * @param dateStr
	 *            String
	 * @return String
	 */
	public static String getDayOfWeek(Context context, String dateStr) {
		// Each part must parse as an int; a date with fewer than three dash-separated parts makes
		// getPart return "" and parseInt throw NumberFormatException.
		if (TextUtils.isEmpty(dateStr)) {
			return "";
		}
		Calendar cal = Calendar.getInstance();
		
		int yearInt, monthInt, dayInt;
	    yearInt = Integer.parseInt(AppUtils.getPart(dateStr, 0));
	    monthInt = Integer.parseInt(AppUtils.getPart(dateStr, 1));
	    dayInt = Integer.parseInt(AppUtils.getPart(dateStr, 2));
	    
	    cal.set(Calendar.YEAR, yearInt);
        // Calendar months are zero-based, so "2015-03-07" sets MONTH to 2.
        cal.set(Calendar.MONTH, (monthInt-1));
        cal.set(Calendar.DATE, dayInt);
        
		String[] dayOfWeekArray = context.getResources().getStringArray(
				R.array.day_of_week);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so day_of_week needs seven entries with Sunday at
		// index 0.
		return dayOfWeekArray[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 获取外部存储的根目录
	 *
	 * @return
	 */
	public static String getStoragePath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File sdCardDir = null;
			sdCardDir = Environment.getExternalStorageDirectory();// 获取跟目录
			String sdPath = sdCardDir.getAbsolutePath();
			if (sdPath == null) {
				return "/";
			} else if ("/mnt/flash".equalsIgnoreCase(sdPath)) {
				sdPath = "/mnt/sdcard";
				if (!new File(sdPath).exists()) {
					sdPath = "/sdcard";
					if (!new File(sdPath).exists()) {
						sdPath = "/";
					}
				}
			}
			return sdPath;
		} else {
			String sdPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			// Drops the last character and probes numbered siblings, e.g. "/storage/sdcard0"
			// becomes "/storage/sdcard", then "/storage/sdcard0" through "/storage/sdcard4" are
			// tried.
			sdPath = findUsableStorage(sdPath.substring(0,
					sdPath.length() - 1));
			return sdPath;
		}
	}

	/**
	 * 依次尝试 sdPath0 到 sdPath4，返回第一个有可用空间的目录，都没有时返回“/”
	 *
	 * @param sdPath
	 * @return
	 */
	@SuppressLint("NewApi")
	private static String findUsableStorage(String sdPath) {
		for (int i = 0; i < 5; i++) {
			File file = new File(sdPath + i);
			// getUsableSpace returns 0 for a path that does not exist, so missing candidates are
			// skipped.
			if (file.getUsableSpace() > 0) {
				return file.getAbsolutePath();
			}
		}
		return "/";
	}

	/**
	 * 获取日期中的一部分
	 *
	 * @param date
	 *            String
	 * @param pos
	 *            int
	 * @return String
	 */
	public static String getPart(String date, int pos) {
		// null gives "", and so does a position past the last part; e.g. "2015-03-07" with pos 1
		// gives "03".
		if (date == null) {
			return "";
		}
		String[] dateStrArray = date.split("-");
		return pos < dateStrArray.length ? dateStrArray[pos] : "";
	}

	/**
	 * 开关键盘
	 *
	 * @param activity
	 *            Activity
	 */
	public static void toggleKeyboard(Activity activity) {
		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		final InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// softInputMode is compared as a whole value, so a mode that also carries an adjust flag
		// does not match and the keyboard is left alone.
		if (params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
			inputMethodManager
					.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 隐藏键盘(只要点击了输入框就隐藏输入键盘)
	 *
	 * @param activity
	 *            Activity
	 * @param editText
	 *            EditText
	 */
	public static void hideKeyboard(Activity activity, View editText) {
		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		final InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
			inputMethodManager
					.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			// 获取输入法，EditText来调用输入法
			inputMethodManager.hideSoftInputFromWindow(
					editText.getWindowToken(), 0);
		}
	}



	/**
	 * 读取网络定位的最后已知位置（15 分钟以内的才采用）
	 */
	private static void loadLastKnownLocation(LocationManager locationManager) {
		Location location = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null) {
			long locationAge = getLocationAge(location);
			// 15 minutes is 900,000 ms; an older fix leaves lastLocation unchanged.
			if (locationAge < 15 * 60 * 1000) {
				lastLocation = location;
			}
		}
		
	}

	/**
	 * JsonObject拷贝
	 * @param json
	 * @param source
	 * @throws JSONException
	 */
	public static void copyJsonFields(String json, JSONObject source)
			throws JSONException {
		// A null or empty json string changes nothing; otherwise each key is written into source
		// through optString, replacing any value source already has.
		if (!TextUtils.isEmpty(json)) {
			// copy json fields to source
			SafeJsonObject jsonObj = new SafeJsonObject(json);
			Iterator<String> keys = jsonObj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				source.put(key, jsonObj.optString(key));
			}
		}
	}


	/**
	 * 判断网络连接
	 * @param context
	 * @return
	 */
	@SuppressLint("NewApi")
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		// Roaming does not change the answer; any connected active network gives true.
		if (networkInfo != null && networkInfo.isConnected()) {
			if (networkInfo.isRoaming()) {
				return true;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	private static long getLocationAge(Location location) {
		Date currentTime = new Date();
		Date lastFixTime = new Date(location.getTime());
		long age = currentTime.getTime() - lastFixTime.getTime();
		// Uses the absolute difference, so a fix stamped ahead of the device clock still counts by
		// its distance from now.
		return Math.abs(age);
	}
	
	
	/**
	 * 创建保单保存的目录
	 *
	 * @return
	 */
	public static String getInsuranceDir() {
		// The returned path ends with a slash; mkdirs also creates missing parents, and its result
		// is not checked.
		String dir = getStoragePath() + "/95550/";
		File tmpDir = new File(dir);
		// 如果路径不存在就创建路径
		if (!tmpDir.exists()) {
			tmpDir.mkdirs();
		}
		return dir;
	}

	public static void createBizDirs() {
		String bizDir = getStoragePath() + "/bizDir/";

		File bizFolder = new File(bizDir);
		if (!bizFolder.exists()) {
			// mkdir does not create parents, so bizDir has to be made before its temp child.
			bizFolder.mkdir();
		}

		File tempFolder = new File(bizDir + "temp");
		if (!tempFolder.exists()) {
			tempFolder.mkdir();
		}
	}

	/*
	 * 获取纬度
	 */
	public static String getLatitude() {
		// Falls back to "-1.0" when no fix is available even after requesting one.
		if (lastLocation == null) {
			requestLocation();
		}
		return lastLocation != null ? String.valueOf(lastLocation.getLatitude())
				: "-1.0";
	}

	/*
	 * 获取经度
	 */
	public static String getLongitude() {
		if (lastLocation == null) {
			requestLocation();
		}
		return lastLocation != null ? String.valueOf(lastLocation
				.getLongitude()) : "-1.0";
	}

	private static void requestLocation() {
		/**
		 * 获取当前位置
		 */
		AppApplication.getAppContext();
		// Uses the application context so the registration does not hold an activity.
		// requestLocationUpdates needs a thread with a Looper and the location permission, or it
		// throws.
		LocationManager locationManager = (LocationManager) AppApplication.getAppContext()
				.getSystemService(Context.LOCATION_SERVICE);
		// request(provider, minTime, minDistance, listener);
		locationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER, 1200000, 1000, locationListener);
		// GPS updates come at most every 1,200,000 ms (20 min), network updates every 300,000 ms
		// (5 min), both after at least 1,000 m of movement.
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 300000, 1000, locationListener);
		/**
		 * use getLastKnownLocation(provider) to obtain the last 
		 * know location fix received from the given location provider
		 */
		Location location = locationManager
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location != null) {
			long locationAge = getLocationAge(location);
			// A GPS fix up to 3,600,000 ms (1 h) old is used; otherwise the network fix is tried
			// against the stricter 15-minute limit.
			if (locationAge <= 60 * 60 * 1000) {
				lastLocation = location;
			} else {
				loadLastKnownLocation(locationManager);
			}
		} else {
			loadLastKnownLocation(locationManager);
		}

	}
}
