/*
 * Runs the DAO queries of DatabaseHelper against the databases built from the shipped keys, mainly
 * beetles at database version 1. Each test reads the same helper from setUp and checks fixed ids,
 * counts and values that the shipped data holds. The ids helpers turn query results into id
 * collections: an ordered list where the order is asserted, a set where it is not.
 */
package com.belbeza.lucid.mobile.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.lucid.mobile.core.model.NormalScore;
import com.belbeza.lucid.mobile.core.model.NumericRange;
import com.belbeza.lucid.mobile.core.model.NumericScore;
import com.belbeza.lucid.mobile.core.model.State;
import com.belbeza.lucid.mobile.core.model.Subset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.rennotia.data.model.Key;
import app.rennotia.parse.KeyParser;

/**
 * The DAO queries the screens and the player rest on, on the shipped "beetles" key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelperTest {

	private Context context;
	private DatabaseHelper helper;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// The helper is looked up by key name and database version. Version 1 matches the beetles
		// databaseVersion that KeyParserTest checks.
		helper = DatabaseManager.getHelper(context, "beetles", 1);
	}

	@Test
	public void everyShippedKeyBuildsItsDatabase() throws Exception {
		try (InputStream in = context.getAssets().open("keys.xml")) {
			for (Key key : new KeyParser().parse(in).getAll()) {
				DatabaseHelper keyHelper = DatabaseManager.getHelper(context, key.getName(), key.getDatabaseVersion());
				// A second call with the same name and version must return the very same helper
				// object.
				assertSame(keyHelper, DatabaseManager.getHelper(context, key.getName(), key.getDatabaseVersion()));
				assertTrue(keyHelper.getFeatureDao().countOf() > 0);
				assertTrue(keyHelper.getEntityDao().countOf() > 0);
			}
		}
	}

	@Test
	public void featuresByGroupAndIdSet() throws SQLException {
		Set<Integer> all = ids(helper.getFeatureDao().queryForAll());

		// Group -1 holds the top-level features. Passing every feature id leaves the group as the
		// only filter, so 1, 6 and 8 come back in that order.
		assertEquals(Arrays.asList(1, 6, 8), ids(helper.getFeatureDao().getFeatures(-1, all), new ArrayList<>()));
		assertEquals(Arrays.asList(2, 3, 4), ids(helper.getFeatureDao().getFeatures(1, all), new ArrayList<>()));
		assertEquals(Arrays.asList(5, 7), ids(helper.getFeatureDao().getFeatures(4, all), new ArrayList<>()));
		// The id set also filters: of 6 and 2, only 6 is in group -1.
		assertEquals(Arrays.asList(6), ids(helper.getFeatureDao().getFeatures(-1, set(6, 2)), new ArrayList<>()));
		// Without a group, only the id set filters, so features from different groups (2 and 6)
		// come back together.
		assertEquals(Arrays.asList(2, 6), ids(helper.getFeatureDao().getFeatures(set(6, 2)), new ArrayList<>()));
		assertEquals(4, helper.getFeatureDao().getGroupId(5));
		assertEquals(-1, helper.getFeatureDao().getGroupId(1));
		assertEquals(2, helper.getFeatureDao().getFeatureType(2));
	}

	@Test
	public void statesOfAFeature() throws SQLException {
		assertEquals(Arrays.asList(7, 8, 9), helper.getStateDao().getStateIdsForFeature(6));
		// State 1 is not one of feature 6's states (7, 8, 9), so only state 8 is left.
		List<State> states = helper.getStateDao().getStatesForFeature(6, set(8, 1));
		assertEquals(1, states.size());
		assertEquals(8, states.get(0).getId());
		assertEquals(6, helper.getStateDao().getFeatureId(9));
	}

	@Test
	public void entitiesByIdSetTypeAndFactSheet() throws SQLException {
		Set<Integer> all = ids(helper.getEntityDao().queryForAll());

		List<Entity> entities = helper.getEntityDao().getEntities(all);
		assertEquals(2, entities.get(0).getEntityType());
		assertEquals(-1, entities.get(0).getParentId());
		assertEquals(1, entities.get(1).getParentId());
		// Passing type 0 leaves out entity 1, the entity that the second row names as its parent.
		assertFalse(ids(helper.getEntityDao().getEntities(all, (byte) 0)).contains(1));
		assertEquals(Arrays.asList(5), helper.getEntityDao().getEntityIdsByFactSheetPath("beetles/entities/stag_beetle.html"));
		assertEquals("Lucanus cervus", helper.getEntityDao().getEntity(5).getName());
	}

	@Test
	public void scoresOfAnEntity() throws SQLException {
		List<NormalScore> normal = helper.getNormalScoreDao().getByFeatureIdEntityId(3, 3);
		assertEquals(2, normal.size());
		assertEquals(1, normal.get(0).getStateId());
		assertEquals(2, normal.get(0).getValue());

		// Feature 2 with entity 5 gives two numeric scores. The first carries the outside minimum
		// of 25.0, and the second has value 8.
		List<NumericScore> numeric = helper.getNumericScoreDao().getScores(2, 5);
		assertEquals(2, numeric.size());
		assertEquals(25.0, numeric.get(0).getOutsideMin(), 0);
		assertEquals(8, numeric.get(1).getValue());

		// The range spans the lowest and highest values scored for feature 2: 3.5 to 80.0.
		NumericRange range = helper.getNumericScoreDao().getRange(2);
		assertEquals(3.5, range.getLower(), 0);
		assertEquals(80.0, range.getUpper(), 0);
	}

	@Test
	public void subsetsByTypeAndImagesOfItems() throws SQLException {
		// The byte picks the subset type; type 2's first subset holds items 1, 2 and 3.
		List<Subset> featureSubsets = helper.getSubsetDao().getSubsets((byte) 1);
		assertEquals(2, featureSubsets.size());
		assertEquals(set(1, 2, 3), helper.getSubsetDao().getItemIds(helper.getSubsetDao().getSubsets((byte) 2).get(0).getId()));

		List<Image> images = helper.getEntityImageDao().getImagesForEntity(2);
		assertEquals(2, images.size());
		// States 7 and 8 together have three images.
		assertEquals(3, helper.getEntityImageDao().getImagesForStates(Arrays.asList(7, 8)).size());
		assertEquals(1, helper.getEntityImageDao().getImagesForFeature(6).size());
	}

	private static Set<Integer> set(Integer... values) {
		return new HashSet<>(Arrays.asList(values));
	}

	private static Set<Integer> ids(List<?> items) {
		return ids(items, new HashSet<>());
	}

	/**
	 * Any item that is not a Feature is cast to Entity, so only lists of features or entities can
	 * be passed in.
	 */
	private static <C extends java.util.Collection<Integer>> C ids(List<?> items, C result) {
		for (Object item : items) {
			result.add(item instanceof Feature ? ((Feature) item).getId() : ((Entity) item).getId());
		}
		return result;
	}
}
