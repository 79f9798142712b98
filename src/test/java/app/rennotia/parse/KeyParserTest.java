/*
 * Parses the shipped assets/keys.xml with KeyParser and checks the attributes of its two keys,
 * beetles and ferns. It also expects an IOException for XML that is not well formed.
 */
package app.rennotia.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import app.rennotia.data.model.Key;
import app.rennotia.data.model.KeyList;

public class KeyParserTest {

	@Test
	public void parsesShippedKeys() throws IOException {
		// The path is relative to the working directory the tests run in, not an Android asset.
		KeyList keys = new KeyParser().parse(new FileInputStream("assets/keys.xml"));

		assertEquals(2, keys.size());
		Key beetles = keys.getAll().get(0);
		assertEquals("beetles", beetles.getName());
		assertEquals("Garden Beetles", beetles.getTitle());
		assertEquals(2, beetles.getVersion());
		assertEquals(1, beetles.getDatabaseVersion());
		assertEquals("tutorial.html", beetles.getFilename());
		// All nine page flags must be on for beetles; one flag that is off fails the single
		// assertion.
		assertTrue(beetles.isTermsEnabled() && beetles.isTutorialEnabled() && beetles.isAboutEnabled()
				&& beetles.isBestEnabled() && beetles.isDifferencesEnabled() && beetles.isGlossaryEnabled()
				&& beetles.isHistoryEnabled() && beetles.isHowtoEnabled() && beetles.isReportingEnabled());
		assertEquals("ferns", keys.getAll().get(1).getName());
		// Ferns has no filename, so the parser leaves that attribute null rather than empty.
		assertNull(keys.getAll().get(1).getFilename());
	}

	@Test(expected = IOException.class)
	public void refusesMalformedFile() throws IOException {
		// The key element is never closed before </keys>, so the XML is not well formed. The
		// parser must report this as an IOException, not some other exception type, for the test
		// to pass.
		String xml = "<keys><key name=\"beetles\"></keys>";
		new KeyParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}
}
