/*
 * Saves a session captured from the beetles player under names prefixed with the key, lists them,
 * restores one after a restart through RestoreSessionTask, then deletes it. Both Rx scheduler
 * hooks are replaced with trampoline during the test and reset in tearDown, so background work and
 * its events finish before each assertion.
 */
package app.key.mobile.core.data.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.data.util.NumericInputParser;
import app.key.mobile.core.data.events.EventBus;
import app.key.mobile.core.data.model.Session;
import app.key.mobile.core.ui.tasks.RestoreSessionTask;
import app.keys.mobile.core.data.AppRepository;
import app.rennotia.LucidApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A session saved from the player comes back in the store and restores the player.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionStoreTest {

	@After
	public void tearDown() {
		RxJavaPlugins.reset();
		RxAndroidPlugins.reset();
	}

	@Test
	public void aSavedSessionIsListedNewestFirstAndRestoresTheSelections() {
		RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
		RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
		LucidApplication application = LucidApplication.getInstance();
		application.applyKey(application.findKeyByName("beetles"));
		AppRepository player = application.getPlayerKey();

		player.selectState(2);
		// "7-9" is a numeric range for feature 2; it must come back equal after the restore.
		player.selectFeature(2, NumericInputParser.parse("7-9"));
		player.saveSubsetSelections(Arrays.asList(3));
		Session session = player.createSession();
		session.setTimestamp(2000L);
		session.setName("red ones");
		session.setKeyVersion(2);
		assertTrue(SessionStore.save("beetles_2000", session));
		Session older = new Session();
		older.setTimestamp(1000L);
		assertTrue(SessionStore.save("beetles_1000", older));
		assertTrue(SessionStore.save("ferns_3000", older));

		// Only the two beetles names come back, the 2000 session before the 1000 one; the ferns
		// name is left out.
		assertEquals(Arrays.asList("beetles_2000", "beetles_1000"), new ArrayList<>(SessionStore.listKeys("beetles")));

		// Restart keeps subsets, so the empty subset list is saved too; with all 9 entities back,
		// the counts below come only from the restore.
		player.restart();
		player.saveSubsetSelections(new ArrayList<Integer>());
		assertEquals(9, player.getRemainingCount());

		List<String> events = new ArrayList<>();
		EventBus.getDefault().subscribe("restore_session", (name, event) -> events.add(name));
		EventBus.getDefault().subscribe("subsets_changed", (name, event) -> events.add(name));
		new RestoreSessionTask(application, SessionStore.load("beetles_2000")).execute();

		// The restore event is posted before the subsets change event, and both reach the list
		// synchronously.
		assertEquals(Arrays.asList("restore_session", "subsets_changed"), events);
		assertTrue(player.isStateSelected(2));
		assertEquals(NumericInputParser.parse("7-9"), player.getNumericInput(2));
		assertTrue(player.isSubsetSelected(3));
		assertEquals(1, player.getRemainingCount()); // the seven-spot ladybird: red, 6-8 mm
		assertEquals("red ones", SessionStore.load("beetles_2000").getName());
		assertEquals(2, SessionStore.load("beetles_2000").getKeyVersion());

		// A second delete of the same name reports false, and loading it afterwards gives null.
		assertTrue(SessionStore.delete("beetles_2000"));
		assertFalse(SessionStore.delete("beetles_2000"));
		assertNull(SessionStore.load("beetles_2000"));
	}
}
