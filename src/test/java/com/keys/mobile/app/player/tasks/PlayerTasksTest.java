/*
 * Runs the player tasks against the "beetles" key and checks the exact order of the bus events
 * they post and their callback. setUp makes the Rx io and main-thread schedulers trampolines,
 * subscribes one recorder to seven event names, and applies the key. run clears the log, attaches
 * a callback that logs its result, and executes the task, so each test compares the log with a
 * list of "name data" entries. tearDown unsubscribes the recorder and resets both Rx plugins,
 * because the default EventBus and the plugins outlive each test.
 */
package com.keys.mobile.app.player.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.data.util.NumericInputParser;
import app.key.mobile.core.data.events.Event;
import app.key.mobile.core.data.events.EventBus;
import app.key.mobile.core.data.events.EventListener;
import app.keys.player.core.ui.model.tuple.Pair;
import app.rennotia.LucidApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.keys.mobile.core.common.tasks.FindBestTask;
import org.keys.mobile.core.common.tasks.RestartKeyTask;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The tasks change the player and post the events the screens listen to, before their callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTasksTest {

	private static final List<String> NAMES = Arrays.asList("state_selected", "feature_selected",
			"features_changed", "entities_discarded", "entities_restored", "restart_key", "init_key");

	private final List<String> log = new ArrayList<>();
	/**
	 * Logs the event name and its data, so a Pair shows as "(2, true)" and absent data as "null".
	 */
	private final EventListener recorder = (name, event) -> log.add(name + " " + event.getData());

	@Before
	public void setUp() {
		// Trampoline schedulers run the work on the calling thread, so execute has finished, with
		// every event posted, by the time it returns.
		RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
		RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
		for (String name : NAMES) {
			EventBus.getDefault().subscribe(name, recorder);
		}
		LucidApplication application = LucidApplication.getInstance();
		// Applying the key posts init_key, which is why the first test sees "init_key null" before
		// any task has run.
		application.applyKey(application.findKeyByName("beetles"));
	}

	@After
	public void tearDown() {
		EventBus.getDefault().unsubscribe(recorder);
		RxJavaPlugins.reset();
		RxAndroidPlugins.reset();
	}

	private PlayerTask run(PlayerTask task) {
		// Clearing first leaves only this task's events and callback to compare.
		log.clear();
		task.setCallback(success -> log.add("callback " + success));
		task.execute();
		return task;
	}

	@Test
	public void selectingAndUnselectingAStatePostTheStateAndTheCounts() {
		assertEquals(Arrays.asList("init_key null"), log);

		run(new SelectStateTask(2));
		// Selecting state 2 posts the selection, then 5 discarded entities, and only then the
		// callback; unselecting it restores the same 5.
		assertEquals(Arrays.asList("state_selected (2, true)", "entities_discarded 5", "callback true"), log);

		run(new UnselectStateTask(2));
		assertEquals(Arrays.asList("state_selected (2, false)", "entities_restored 5", "callback true"), log);
	}

	@Test
	public void theSelectedEventCarriesAPair() {
		List<Object> data = new ArrayList<>();
		EventBus.getDefault().subscribe("state_selected", (name, event) -> data.add(event.getData()));

		run(new SelectStateTask(4));

		assertEquals(new Pair<>(4, true), data.get(0));
	}

	@Test
	public void dependentsAreClearedBeforeTheirState() {
		run(new SelectStateTask(4));
		// Selecting state 4 also posts features_changed, which a plain state selection such as 2
		// does not.
		assertTrue(log.contains("features_changed null"));
		run(new SelectFeatureTask(7, NumericInputParser.parse("2")));
		assertEquals(Arrays.asList("feature_selected (7, true)", "entities_discarded 1", "callback true"), log);

		// Clearing the dependents of state 4 unselects feature 7 first and restores its 1 entity.
		// Unselecting state 4 afterwards restores 6 entities and posts features_changed again.
		run(new UnselectStateWithDependentsTask(4));
		assertEquals(Arrays.asList("feature_selected (7, false)", "entities_restored 1", "callback true"), log);

		run(new UnselectStateTask(4));
		assertEquals(Arrays.asList("state_selected (4, false)", "entities_restored 6", "features_changed null",
				"callback true"), log);
	}

	@Test
	public void clearingANumericValueRestoresTheEntities() {
		run(new SelectFeatureTask(2, NumericInputParser.parse("30"))); // 4, 5, 7 and 9 (uncertain) stay
		assertEquals(Arrays.asList("feature_selected (2, true)", "entities_discarded 5", "callback true"), log);

		run(new UnselectFeatureTask(2));
		assertEquals(Arrays.asList("feature_selected (2, false)", "entities_restored 5", "callback true"), log);
	}

	@Test
	public void restartPostsRestartKey() {
		run(new SelectStateTask(3));
		log.clear();

		RestartKeyTask task = new RestartKeyTask(LucidApplication.getAppContext());
		task.setOnCompleteListener(success -> log.add("complete " + success));
		task.execute();

		// The task's own listener is called before restart_key is posted. After the restart, all 9
		// entities of the key remain.
		assertEquals(Arrays.asList("complete true", "restart_key null"), log);
		assertEquals(9, LucidApplication.getInstance().getPlayerKey().getRemainingCount());
	}

	@Test
	public void findBestTellsTheListener() {
		List<Integer> best = new ArrayList<>();
		FindBestTask task = new FindBestTask(LucidApplication.getAppContext());
		task.setListener(best::addAll);
		task.execute();

		// The listener receives the list in one call, and its first element is 3.
		assertEquals(Integer.valueOf(3), best.get(0));
	}
}
