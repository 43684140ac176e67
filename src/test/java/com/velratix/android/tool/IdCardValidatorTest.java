/*
 * Checks IdCardValidator.isValid on 18-character and 15-digit numbers: valid ones pass, while a
 * wrong check character, an impossible or future birth date, lower-case x, a wrong length or null
 * are each refused.
 */
package com.velratix.android.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdCardValidatorTest {
	private final IdCardValidator validator = new IdCardValidator();

	@Test
	public void acceptsValidNumbers() {
		assertTrue(validator.isValid("11010519491231002X"));
		// 15 digits: 1949-12-31, no check character
		assertTrue(validator.isValid("110105491231002"));
	}

	@Test
	public void refusesWrongCheckCharacter() {
		// The same digits as the valid 18-character number above, but ending in 1 instead of X.
		assertFalse(validator.isValid("110105194912310021"));
	}

	@Test
	public void refusesBirthDateThatDoesNotExistOrIsToCome() {
		// check character right for the digits, but February 30th
		assertFalse(validator.isValid("110105194902300020"));
		assertFalse(validator.isValid("110105491331002"));
		// 2099-12-31
		assertFalse(validator.isValid("440301209912310012"));
	}

	@Test
	public void refusesLowerCaseXAndWrongLength() {
		assertFalse(validator.isValid("11010519491231002x"));
		assertFalse(validator.isValid("1101051949123100"));
		assertFalse(validator.isValid(null));
	}
}
