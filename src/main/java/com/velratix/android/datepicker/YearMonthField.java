package com.velratix.android.datepicker;

/**
 * Only YEAR and MONTH are read, yet the text must still split into four parts to be accepted as
 * valid.
 */
enum YearMonthField {
	YEAR(0), MONTH(1), DAY(2), TIME(3) ;
	public int index;
	private YearMonthField(int i) {
		this.index = i;
	}
}
