/*
 * Checks the built-in Sage 300 script catalog: every listed name resolves, lookup ignores case but
 * needs the whole name, null and unknown names give null or false, and an unknown product yields
 * an empty catalog.
 */
package TalmeBex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ScriptCatalogTest {

	@Test
	public void listsAndFindsTheSage300Scripts() throws Sage300Exception {
		ScriptCatalog catalog = ScriptCatalog.getSage300();
		String[] names = catalog.getScriptNames();
		assertTrue(Arrays.asList(names).contains("SYS_DATA.RSD"));
		// Listing and lookup must agree for every returned name.
		for (String name : names)
			assertTrue(catalog.hasScript(name));
		assertTrue(catalog.getScript("sys_data.rsd").contains("sage300adoSearch"));
	}

	@Test
	public void namesMatchWholeIgnoringCaseOnly() throws Sage300Exception {
		ScriptCatalog catalog = ScriptCatalog.getSage300();
		assertEquals(catalog.getScript("SYS_CONNECT.RSD"), catalog.getScript("Sys_Connect.rsd"));
		// Dropping the extension returns null, so no prefix or partial match is accepted.
		assertNull(catalog.getScript("sys_connect"));
		assertNull(catalog.getScript(null));
		assertFalse(catalog.hasScript("NOPE.RSD"));
		assertTrue(ScriptCatalog.hasProduct("sage300"));
		assertArrayEquals(new String[0], ScriptCatalog.forProduct("Other").getScriptNames());
	}
}
