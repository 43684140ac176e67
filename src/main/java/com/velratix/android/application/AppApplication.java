/*
 * Process-wide application object. onCreate publishes the static instance and context, then starts
 * the map manager, creates work directories, builds a weak bitmap cache and starts location
 * requests. It also keeps an ordered list of running activities, filled through addActivity and
 * removeActivity, which finishOthers and finishAll use to close screens. getInstance and
 * getAppContext return null until onCreate has run.
 */
package com.velratix.android.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.velratix.android.tool.AppLog;
import com.velratix.android.tool.AppUtils;
import com.velratix.android.tool.LocationHelper;
import com.velratix.android.tool.WeakStringMap;
import com.velratix.android.view.MessageDialog;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class AppApplication extends Application implements Thread.UncaughtExceptionHandler{
	public static String appName = "CarInsurance";
	
	private static AppApplication instance;
	
	/**是否有权限的标识*/
	public boolean permissionGranted = true;
	
	private static Context appContext;

	/**百度地图管理类*/
	public BMapManager mapManager = null;
	
	private List activities = new LinkedList();
	
	private WeakStringMap bitmapCache;

    
    // activity tag
    private String currentTag = "";
    
    private LocationHelper locationHelper = null;

	@Override
	public void onCreate() {
		appContext = this;
		super.onCreate();
		// instance must be set before initMap runs, because initMap's failure toast reaches the
		// context through getInstance.
		instance = this;
		
        initMap(this);
        AppUtils.createBizDirs();

        bitmapCache = new WeakStringMap();
        
        File projDir = new File(getCacheDir(), "exception");
	    File stackTraceFile = new File(projDir, "file.txt");
	    
		// The helper is initialised with this application before it is asked for a location and
		// then a retry.
		locationHelper = LocationHelper.getInstance();
		locationHelper.initClient(instance);
		locationHelper.requestLocation();
		locationHelper.retryLocation();

		AppLog.warn("   ...AppApplication OnCreate");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public static AppApplication getInstance() {
		return instance;
	}
	
	public static Context getAppContext() {
		return appContext;
	}
	
	public synchronized void addActivity(Activity act) {
		activities.add(act);
	}
	
	public void initMap(Context context) {
		if (mapManager == null) {
			mapManager = new BMapManager(context);
		}
		// init runs on every initMap call, even when the manager already exists; a false result
		// only shows a long toast.
		if (!mapManager.init("YOUR_BAIDU_MAP_KEY", new MapListener())) {
			Toast.makeText(AppApplication.getInstance().getApplicationContext(),
					"BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}
    }

	public void setCurrentTag(String tag) {
        currentTag = tag;
    }
	
	/**
	 * Compares by identity from the newest entry and removes only the first match found; an
	 * activity not in the list is ignored.
	 */
	public synchronized void removeActivity(Activity act) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (act == activities.get(i)) {
				activities.remove(i);
				break;
			}
		}
	}
	
	public LocationHelper getLocationHelper() {
		return locationHelper;
	}
	
	public void finishOthers(Activity act) {
		if (activities != null) {
			int count = activities.size();
			for (int i = 0; i < count; i++) {
				if (act != activities.get(i)) {
					((Activity) activities.get(i)).finish();
				}
			}
			// After the others are finished, the list holds only act, even if act was not in it
			// before or was listed twice.
			activities.clear();
			activities.add(act);
		}
	}
	
	
	public WeakStringMap getBitmapCache() {
		return bitmapCache;
	}

	public void finishAll() {
		// Takes entries from the end so the newest activity is finished first, and removes each
		// entry before calling finish on it.
		while(activities.size() > 0) {
			Activity act = (Activity)activities.get(activities.size() - 1);
			activities.remove(activities.size() - 1);
			act.finish();
		}
        this.setCurrentTag("");
	}
	

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		MessageDialog dialog = new MessageDialog(getApplicationContext(), e.getMessage(), new DismissListener(this));
	}
	

}
