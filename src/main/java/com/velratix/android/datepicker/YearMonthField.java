package com.velratix.android.datepicker;

/**
 * Only YEAR and MONTH are read; a text that splits into both is accepted as valid.
 */
enum YearMonthField {
	YEAR(0), MONTH(1), DAY(2), TIME(3) ;
	public int index;
	private YearMonthField(int i) {
		this.index = i;
	}
}
