/*
 * Checks under Robolectric how the application singleton picks the key the player opens. Nothing
 * is open before initSelectedKey; the first start then opens beetles, the first shipped key. After
 * applyKey, ferns becomes the key that a later initSelectedKey reopens, and its database is used.
 */
package app.rennotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The application opens the saved key (the first one at first start) in the player.
 */
@RunWith(RobolectricTestRunner.class)
public class LucidApplicationTest {

	@Test
	public void theFirstKeyOpensAtFirstStartAndTheAppliedKeyAfterwards() throws Exception {
		LucidApplication application = LucidApplication.getInstance();
		assertFalse(application.getPlayerKey().isOpen());

		// With no key saved yet, the first key in the shipped list is chosen and loaded, with 9
		// entities remaining.
		application.initSelectedKey();
		assertEquals("beetles", application.getSelectedKeyName());
		assertTrue(application.getPlayerKey().isReady());
		assertEquals("Garden Beetles", application.getSelectedKey().getTitle());
		assertEquals(9, application.getPlayerKey().getRemainingCount());

		// The name is given in upper case, yet the lookup still finds the ferns key, as the title
		// below shows.
		application.applyKey(application.findKeyByName("FERNS"));
		assertEquals("Common Ferns", application.getSelectedKey().getTitle());
		assertEquals("ferns.db", application.getDatabaseHelper().getDatabaseName());

		// A second init reopens the key applied last, not the first key.
		application.initSelectedKey();
		assertEquals("ferns", application.getSelectedKeyName());
		assertNull(application.findKeyByName("moths"));
	}
}
