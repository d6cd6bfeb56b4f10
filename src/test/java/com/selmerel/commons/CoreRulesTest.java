package com.selmerel.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules of the app core that the jobs rest on: the phone and e-mail checks of the register,
 * sign-in and password screens, the pinyin that files remote-control brands under their letter,
 * and the escaping of a box's name on its way to the device and back.
 */
public class CoreRulesTest {

	@Test
	public void mobileNumbersAndEmailsAreCheckedAsTheScreensNeed() {
		// Every case here has 11 digits, so pass or fail rests on the prefix alone.
		assertTrue(RegularValidUtil.isMobileNO("13912345678"));
		assertTrue(RegularValidUtil.isMobileNO("15012345678"));
		assertTrue(RegularValidUtil.isMobileNO("18512345678"));
		// 181 to 184 are no mobile prefixes; 11 digits exactly
		assertFalse(RegularValidUtil.isMobileNO("18112345678"));
		// Ten and twelve digits fall on either side of the exact length of 11.
		assertFalse(RegularValidUtil.isMobileNO("1391234567"));
		assertFalse(RegularValidUtil.isMobileNO("139123456789"));
		// the password screen tries a user name both ways: an empty field is neither
		assertFalse(RegularValidUtil.isMobileNO(null));
		assertFalse(RegularValidUtil.isEmail(null));

		assertTrue(RegularValidUtil.isEmail("li.ming@mail.example.com"));
		// A domain with no dot is refused, so a bare host name does not pass as an e-mail address.
		assertFalse(RegularValidUtil.isEmail("li.ming@localhost"));
	}

	@Test
	public void brandNamesTurnIntoPinyinForTheirLetter() {
		// Syllables come out in lower case and joined with no separator.
		assertEquals("haier", HanziToPinyinUtil.getPinYin("海尔"));
		// a name that mixes letters, digits and Hanzi keeps the others as they are
		assertEquals("TCLdianshi3D", HanziToPinyinUtil.getPinYin("TCL电视3D"));
		// ü as v, so the letter is still a-z
		assertEquals("lvsheng", HanziToPinyinUtil.getPinYin("绿盛"));
	}

	@Test
	public void aBoxNameCrossesToTheDeviceAsUnicodeEscapes() {
		String sent = UnicodeConverter.enCodeToSplitUnicode("客厅A");
		assertEquals("\\u5ba2\\u5385\\u0041", sent);
		assertEquals("客厅A", UnicodeConverter.deCodeFromSplitUnicode(sent));
		// what is not an escape comes back as it is
		assertEquals("box \\uzz 1", UnicodeConverter.deCodeFromSplitUnicode("box \\uzz 1"));
	}
}
