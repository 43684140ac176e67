package com.velratix.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velratix.android.R;
import com.velratix.android.adapter.NavigationAdapter;
import com.velratix.android.adapter.OldNavigationAdapter;
import com.velratix.android.activity.MainActivity;
import com.velratix.android.callback.Callback;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class NavigationPanel {
	private static View navigationView;
	static Context context;
	static String[] menuTitles = null;
	public static int selectedIndex = 0;
	public static int previousIndex = 0;

	public static ListView navigationListView;
	private static Callback callback;
	private static NavigationAdapter mainAdapter;
	private static OldNavigationAdapter oldUserAdapter;
	private static AdapterView.OnItemClickListener itemClickListener = new MainMenuClickListener();

	/**
	 * The view is inflated only once, on the application context so that it holds on to no screen,
	 * and cached statically; later calls replace the stored context and the adapter, which follows
	 * the flow (new or old customer) now in use. The stored context is the screen that shows the
	 * view, until release lets go of it.
	 */
	public static View getNavigationView(Context _context) {
		context = _context;
		if (navigationView == null) {
			navigationView = View.inflate(_context.getApplicationContext(), R.layout.navigation_view, null);
			navigationListView = (ListView) navigationView.findViewById(R.id.navigation_listView);
		}
		setupAdapter();
		return navigationView;
	}

	/**
	 * A destroyed screen that showed the view last gives it back from its layout and is dropped as
	 * the stored context, so that nothing static keeps the screen.
	 */
	public static void release(Context _context) {
		if (context == _context) {
			context = null;
			((ViewGroup) navigationView.getParent()).removeView(navigationView);
		}
	}

	public static void setupAdapter() {
		// For any value of MainActivity.customerType other than "1" or "2", the list has no
		// adapter, only the click listener.
		if ("1".equals(MainActivity.customerType)) {
			mainAdapter = new NavigationAdapter(context.getApplicationContext(), NavigationPanel.buildMenuItems());
			navigationListView.setAdapter(mainAdapter);
		} else if ("2".equals(MainActivity.customerType)) {
			oldUserAdapter = new OldNavigationAdapter(context.getApplicationContext(), NavigationPanel.buildMenuItems());
			navigationListView.setAdapter(oldUserAdapter);
		}
		navigationListView.setOnItemClickListener(itemClickListener);
	}

	public static void setCallback(Callback callback) {
		NavigationPanel.callback = callback;
	}

	/**
	 * Each row is a map with the keys "img", "title" and "imgsChecked". Row i takes the i-th entry
	 * of each icon array, so a string array longer than the icon arrays (7 or 6 entries) throws.
	 */
	private static ArrayList buildMenuItems() {
		ArrayList items = new ArrayList();
		LinkedHashMap<String, Object> map;
		if ("1".equals(MainActivity.customerType)) {
			menuTitles = context.getResources().getStringArray(R.array.menu_navigation);
			int[] iconResIds = { R.drawable.iconblue_01, R.drawable.iconblue_02, R.drawable.iconblue_03, R.drawable.iconblue_04, R.drawable.iconblue_05, R.drawable.iconblue_06, R.drawable.iconblue_07 };
			int[] iconCheckedResIds = { R.drawable.iconwhite_01, R.drawable.iconwhite_02, R.drawable.iconwhite_03, R.drawable.iconwhite_04, R.drawable.iconwhite_05, R.drawable.iconwhite_06, R.drawable.iconwhite_07 };
			for (int i = 0, n = menuTitles.length; i < n; i++) {
				map = new LinkedHashMap<String, Object>();
				map.put("img", iconResIds[i]);
				map.put("title", menuTitles[i]);
				map.put("imgsChecked", iconCheckedResIds[i]);
				items.add(map);
			}
			return items;
		}
		if ("2".equals(MainActivity.customerType)) {// 旧版用户
			menuTitles = context.getResources().getStringArray(R.array.menu_oldUser_navigation);
			// This set starts at icon 02, one step behind the main menu.
			int[] iconResIds = { R.drawable.iconblue_02, R.drawable.iconblue_03, R.drawable.iconblue_04, R.drawable.iconblue_05, R.drawable.iconblue_06, R.drawable.iconblue_07 };
			int[] iconCheckedResIds = { R.drawable.iconwhite_02, R.drawable.iconwhite_03, R.drawable.iconwhite_04, R.drawable.iconwhite_05, R.drawable.iconwhite_06, R.drawable.iconwhite_07 };
			for (int i = 0, n = menuTitles.length; i < n; i++) {
				map = new LinkedHashMap<String, Object>();
				map.put("img", iconResIds[i]);
				map.put("title", menuTitles[i]);
				map.put("imgsChecked", iconCheckedResIds[i]);
				items.add(map);
			}
		}
		return items;
	}
}
