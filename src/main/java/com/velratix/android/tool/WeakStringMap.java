package com.velratix.android.tool;

import java.util.WeakHashMap;

/**
 * WeakHashMap with a check for keys mapped to non-null values
 */
public class WeakStringMap extends WeakHashMap {

	/**
	 * Test if the map contains a non-null reference to the specified key
	 * @param key
	 * @return boolean true if key is present and not referenced as null
	 */
	public boolean containsNonNull (String key) {
		// Both calls are needed because a WeakHashMap may hold a key whose value is null.
		return containsKey(key) && get(key) !=null;
	}

}
