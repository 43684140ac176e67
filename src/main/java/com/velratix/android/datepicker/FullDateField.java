/*
 * Positions of the year, month, day and time fields in a split date text.
 */
package com.velratix.android.datepicker;

enum FullDateField {
	YEAR(0), MONTH(1), DAY(2), TIME(3) ;
	public int index;
	private FullDateField(int i) {
		this.index = i;
	}
}
