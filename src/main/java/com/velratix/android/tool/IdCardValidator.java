package com.velratix.android.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Resident identity number check: 15 digits, or 17 digits and a check character (a digit or
 * upper-case X), with a real birth date and, for 18 characters, the right check character.
 */
public class IdCardValidator {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CHARS = "10X98765432";

	public IdCardValidator() {
	}

	public boolean isValid(String id) {
		if (id == null) {
			return false;
		}
		String birthDate;
		if (id.matches("\\d{15}")) {
			// The old 15-digit number has a two-digit year of the 1900s.
			birthDate = "19" + id.substring(6, 12);
		} else if (id.matches("\\d{17}[\\dX]")) {
			// In the 18-character form, characters 7 to 14 are the birth date as yyyyMMdd.
			birthDate = id.substring(6, 14);
		} else {
			return false;
		}
		// Birth dates after today fail.
		if (!isPastDate(birthDate)) {
			return false;
		}
		if (id.length() == 15) {
			return true;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Only the first 17 characters are weighted. The pattern above guarantees they are all
			// digits.
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// The remainder, 0 to 10, picks the check character. For example, remainder 2 requires X.
		return CHECK_CHARS.charAt(sum % 11) == id.charAt(17);
	}

	private boolean isPastDate(String yyyyMMdd) {
		// A new format is made on each call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// A strict parse rejects dates such as month 13 or February 30.
		format.setLenient(false);
		try {
			return !format.parse(yyyyMMdd).after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
