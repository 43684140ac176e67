package com.velratix.android.view;

/**
 * Told which row of a MenuDialog was tapped; the index counts the menu items, then the special
 * row, and leaves out the title.
 */
public interface MenuSelectListener {
	/**
	 * Never called for the cancel row; the first menu item is index 0.
	 */
	void onClick(int index);
}
