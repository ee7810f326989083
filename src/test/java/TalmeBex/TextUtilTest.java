/*
 * Checks that the text helpers return fallbacks or empty strings on bad input instead of throwing.
 */
package TalmeBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextUtilTest {

	@Test
	public void conversionsFallBackInsteadOfThrowing() {
		assertEquals(-1, TextUtil.toInt("variable", -1));
		assertEquals(-1, TextUtil.toInt(null, -1));
		assertTrue(TextUtil.toBoolean("", true));
		// Only the empty string takes the default; "yes" still reads as false.
		assertFalse(TextUtil.toBoolean("yes", true));
		assertFalse(TextUtil.isNumeric(""));
		// A leading minus sign makes the text non-numeric.
		assertFalse(TextUtil.isNumeric("-5"));
		assertEquals("", TextUtil.normalizeSize("max"));
		// Both "max" and "0" become empty, while a positive count like "12" is kept.
		assertEquals("", TextUtil.normalizeSize("0"));
		assertEquals("12", TextUtil.normalizeSize("12"));
	}

	@Test
	public void namesCompareAndSimplify() {
		assertTrue(TextUtil.equalsIgnoreCase(null, null));
		assertFalse(TextUtil.equalsIgnoreCase("a", null));
		assertFalse(TextUtil.equalsIgnoreCase(null, "a"));
		// The space, accented letter and period are dropped; letters, digits and the underscore
		// stay.
		assertEquals("Order_Line2", TextUtil.toSimpleName("Order_Line 2é."));
	}
}
