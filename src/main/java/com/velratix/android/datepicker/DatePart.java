package com.velratix.android.datepicker;

/**
 * Positions of the parts in a date text split into year, month, day and weekday.
 */
enum DatePart{

	YEAR(0),		//年
	MONTH(1),		//月
	DAY(2),			//日
	TIME(3);		//星期
	
	public int value;
	
	DatePart(int v){
		value = v;
	}
}
