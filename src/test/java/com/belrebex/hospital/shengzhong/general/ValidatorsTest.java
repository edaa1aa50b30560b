/*
 * Checks the static validators on fixed inputs: IdValidator's ID-card and email checks and
 * DateValidator's date check against a pattern, each case asserting only accept or reject.
 */
package com.belrebex.hospital.shengzhong.general;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrebex.hospital.shengzhong.selecttime.DateValidator;

import org.junit.Test;

public class ValidatorsTest {

	@Test
	public void idCardNumbers() {
		assertTrue(IdValidator.isValidIdCard("33010619850312001X"));
		// The check character X is accepted in lower case too.
		assertTrue(IdValidator.isValidIdCard("33010619850312001x"));
		assertTrue(IdValidator.isValidIdCard("110101199003070011"));
		// The 15-digit form is accepted as well; its date rule is tested below, where the month
		// digits read 13.
		assertTrue(IdValidator.isValidIdCard("330106850312001"));
		assertFalse("check digit", IdValidator.isValidIdCard("330106198503120016"));
		assertFalse("no 30 February", IdValidator.isValidIdCard("330106198502300010"));
		assertFalse("15 digits, no 13th month", IdValidator.isValidIdCard("330106851312001"));
		assertFalse("length", IdValidator.isValidIdCard("3301061985031200"));
		assertFalse("letters", IdValidator.isValidIdCard("33010619850312A01X"));
	}

	@Test
	public void emailAddresses() {
		assertTrue(IdValidator.isValidEmail("zhangsan@example.com"));
		assertTrue(IdValidator.isValidEmail("zhang.san+1@mail.hospital.cn"));
		assertFalse(IdValidator.isValidEmail("zhangsan@"));
		assertFalse(IdValidator.isValidEmail("zhangsan@example"));
		assertFalse(IdValidator.isValidEmail("zhang san@example.com"));
		assertFalse(IdValidator.isValidEmail("@example.com"));
	}

	@Test
	public void dateLabels() {
		assertTrue(DateValidator.isValidDate("1985-03-12", "yyyy-MM-dd"));
		// Single-digit month and day still pass under the two-letter MM and dd pattern.
		assertTrue(DateValidator.isValidDate("1990-3-5", "yyyy-MM-dd"));
		assertFalse(DateValidator.isValidDate("出生日期", "yyyy-MM-dd"));
		assertFalse(DateValidator.isValidDate("", "yyyy-MM-dd"));
		assertFalse(DateValidator.isValidDate("1985-02-30", "yyyy-MM-dd"));
		// Text left over after the date, here a time, makes it fail rather than being ignored.
		assertFalse(DateValidator.isValidDate("1985-03-12 08:00", "yyyy-MM-dd"));
	}
}
