/*
 * Serializable option record of code, value, label and note. Its ordering, through compareItems,
 * ranks every pair of items as equal.
 */
package com.velratix.android.model2;

import java.io.Serializable;

public class OptionItem implements Serializable, Comparable{
	public String code;
	public String value;
	public String label;
	public String note;

	public int compareItems(OptionItem another) {
		return 0;
	}

	@Override
	public int compareTo(Object another) {
		return compareItems((OptionItem) another);
	}
	
}
