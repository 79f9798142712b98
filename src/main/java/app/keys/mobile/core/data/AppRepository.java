package app.keys.mobile.core.data;

import app.key.mobile.core.data.events.Event;
import app.key.mobile.core.data.events.EventBus;
import app.key.mobile.core.data.model.Session;
import app.rennotia.AppConfig;
import app.rennotia.KeyEditor;
import app.rennotia.LucidApplication;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.views.settings.SettingsPreferences;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.NormalScore;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.NumericScore;
import com.belbeza.lucid.mobile.core.model.State;
import com.belbeza.lucid.mobile.core.model.Subset;
import com.keys.mobile.app.player.mvp.feature.model.FeatureItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import timber.log.Timber;

/**
 * The player: the open key's data, the user's selections (states, numeric values, subsets) and
 * what they leave: the remaining and discarded entities and the available features.
 *
 * <p>Rules (scores as DifferencesActivity reads them):
 * <ul>
 * <li>An entity stays when, for every feature with a selection, it matches that feature (AND
 * across features). With the matching type "Match any selected state" (0) a multistate feature is
 * matched when at least one of its selected states is present in the entity; with "Match all
 * selected states" (1) when every one of them is. A state without a score row is absent.</li>
 * <li>State scores: 1 common and 2 rare are present; 4 uncertain is present only while
 * "retain uncertainties" is on; 8 and 16 (by misinterpretation) only while "allow
 * misinterpretations" is on.</li>
 * <li>Numeric scores: a value (or entered range) matches a score 1 range it overlaps, from the
 * outside minimum to the outside maximum (a value in the outside range occurs rarely, and a rare
 * state keeps an entity too); score 8 the same, only while misinterpretations are allowed;
 * score 4 (uncertain) matches any value only while uncertainties are retained. An entity
 * without a numeric score for the feature does not match.</li>
 * <li>An entity group stays while any of its children stays.</li>
 * <li>A feature that depends on a state is enabled only while that state is selected (and its
 * group is enabled). Available features are the enabled ones inside the selected feature subsets
 * (all when none is selected); visible entities are those inside the selected entity subsets.</li>
 * </ul>
 * Every public method is synchronized: the tasks change the player off the main thread while the
 * screens read it.
 */
public class AppRepository {

	/** Matching type 0, "Match any selected state": one selected state of a feature is enough. */
	public static final int MATCH_ANY = 0;
	/** Matching type 1, "Match all selected states": every selected state of a feature is needed. */
	public static final int MATCH_ALL = 1;

	private final KeyEditor keyEditor = new KeyEditor();

	private boolean open;
	private int keyId = -1;

	private KeyData data;

	private final Set<Integer> selectedStates = new LinkedHashSet<>();
	private final Map<Integer, NumericInputHolder> numericValues = new LinkedHashMap<>();
	private final Set<Integer> subsetIds = new LinkedHashSet<>();

	/** Entity ids (groups included) kept by the selections, before the subset filter. */
	private Set<Integer> remaining = new TreeSet<>();

	/*
	 ***********************************************************************************************
	 * KEY
	 ***********************************************************************************************
	 */

	public synchronized KeyEditor getKeyEditor() {
		return keyEditor;
	}

	public synchronized void setKeyId(int keyId) {
		keyEditor.setId(keyId);
	}

	public synchronized void setKeyTitle(String keyTitle) {
		keyEditor.setTitle(keyTitle);
	}

	public synchronized void setKeyIndex(int keyIndex) {
		keyEditor.setIndex(keyIndex);
	}

	public synchronized int getKeyId() {
		return keyId;
	}

	public synchronized boolean isOpen() {
		return open;
	}

	/**
	 * True while a key is open, so the player can be used.
	 */
	public synchronized boolean isReady() {
		return open;
	}

	/**
	 * Opens the key set through the KeyEditor (or setKeyId/Title/Index) with a new session: its
	 * data is read from the selected key's database, nothing is selected, the subsets are the
	 * default ones (AppConfig.getDefaultSubsets). Posts "init_key".
	 *
	 * @return false when the key's data could not be read; the player is then closed
	 */
	public boolean commit() {
		boolean result;
		synchronized (this) {
			keyId = keyEditor.getId();
			clearSelections();
			try {
				data = KeyData.load(LucidApplication.getInstance().getDatabaseHelper());
				subsetIds.addAll(parseIds(AppConfig.getDefaultSubsets()));
				subsetIds.retainAll(data.subsets.keySet());
				open = true;
				update();
				result = true;
			} catch (SQLException e) {
				Timber.e(e, "commit, key %d: %s", keyId, e.getMessage());
				data = null;
				open = false;
				result = false;
			}
		}
		if (result) {
			EventBus.getDefault().post(new Event("init_key"));
		}
		return result;
	}

	/**
	 * Closes the key: its data and the selections are dropped.
	 */
	public synchronized void close() {
		open = false;
		data = null;
		clearSelections();
		remaining = new TreeSet<>();
	}

	/**
	 * Ends the user's session (leaving the key): same as close.
	 */
	public synchronized void endSession() {
		close();
	}

	/**
	 * Starts the key again: the selected states and numeric values are cleared, the subsets stay.
	 */
	public synchronized void restart() {
		selectedStates.clear();
		numericValues.clear();
		update();
	}

	private void clearSelections() {
		selectedStates.clear();
		numericValues.clear();
		subsetIds.clear();
	}

	/*
	 ***********************************************************************************************
	 * SELECTIONS
	 ***********************************************************************************************
	 */

	/**
	 * Selects a state (its feature becomes selected).
	 */
	public synchronized Change selectState(int stateId) {
		Change change = begin();
		selectedStates.add(stateId);
		return finish(change);
	}

	/**
	 * Unselects a state alone; the selections of its dependent features stay.
	 */
	public synchronized Change unselectState(int stateId) {
		Change change = begin();
		selectedStates.remove(stateId);
		return finish(change);
	}

	/**
	 * Clears every selection of the features that depend on the state, and of their own
	 * dependents in turn. The state itself stays selected.
	 */
	public synchronized Change unselectDependents(int stateId) {
		Change change = begin();
		removeDependents(stateId, change, new TreeSet<Integer>());
		return finish(change);
	}

	private void removeDependents(int stateId, Change change, Set<Integer> seen) {
		if (data == null || !seen.add(stateId)) {
			return;
		}
		for (Integer featureId : data.getDependentFeatures(stateId)) {
			for (Integer childStateId : data.getStates(featureId)) {
				removeDependents(childStateId, change, seen);
				if (selectedStates.remove(childStateId)) {
					change.unselectedStates.add(childStateId);
				}
			}
			if (numericValues.remove(featureId) != null) {
				change.unselectedFeatures.add(featureId);
			}
			// the dependents of a group's children
			for (Integer childFeatureId : data.getDescendants(featureId)) {
				for (Integer childStateId : data.getStates(childFeatureId)) {
					removeDependents(childStateId, change, seen);
					if (selectedStates.remove(childStateId)) {
						change.unselectedStates.add(childStateId);
					}
				}
				if (numericValues.remove(childFeatureId) != null) {
					change.unselectedFeatures.add(childFeatureId);
				}
			}
		}
	}

	/**
	 * Sets the value of a numeric feature.
	 */
	public synchronized Change selectFeature(int featureId, NumericInputHolder value) {
		Change change = begin();
		numericValues.put(featureId, value);
		return finish(change);
	}

	/**
	 * Clears the value of a numeric feature.
	 */
	public synchronized Change unselectFeature(int featureId) {
		Change change = begin();
		numericValues.remove(featureId);
		return finish(change);
	}

	/**
	 * True when the state is selected.
	 */
	public synchronized boolean isStateSelected(int stateId) {
		return selectedStates.contains(stateId);
	}

	/**
	 * True when the feature has a selection: a selected state or a numeric value.
	 */
	public synchronized boolean isFeatureVisible(int featureId) {
		return getSelectedFeatureIds().contains(featureId);
	}

	/**
	 * True when the feature can be used: it has no dependency, or the state it depends on is
	 * selected, and the same holds for its groups.
	 */
	public synchronized boolean isFeatureEnabled(int featureId) {
		return data != null && data.isEnabled(featureId, selectedStates);
	}

	public synchronized boolean hasNumericValue(int featureId) {
		return numericValues.containsKey(featureId);
	}

	/**
	 * @return the value of the numeric feature, or null
	 */
	public synchronized NumericInputHolder getNumericInput(int featureId) {
		return numericValues.get(featureId);
	}

	/**
	 * True when a feature that depends on the state (or on one of its dependents) has a selection.
	 */
	public synchronized boolean hasSelectedDependents(int stateId) {
		return data != null && hasSelectedDependents(stateId, new TreeSet<Integer>());
	}

	private boolean hasSelectedDependents(int stateId, Set<Integer> seen) {
		if (!seen.add(stateId)) {
			return false;
		}
		for (Integer featureId : data.getDependentFeatures(stateId)) {
			List<Integer> featureIds = new ArrayList<>(data.getDescendants(featureId));
			featureIds.add(featureId);
			for (Integer id : featureIds) {
				if (numericValues.containsKey(id)) {
					return true;
				}
				for (Integer childStateId : data.getStates(id)) {
					if (selectedStates.contains(childStateId) || hasSelectedDependents(childStateId, seen)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * @return the selected state ids, in the order they were selected (a copy)
	 */
	public synchronized Set<Integer> getSelectedStateIds() {
		return new LinkedHashSet<>(selectedStates);
	}

	/**
	 * @return the ids of the features with a selected state or a numeric value (a copy)
	 */
	public synchronized Set<Integer> getSelectedFeatureIds() {
		Set<Integer> result = new LinkedHashSet<>();
		if (data != null) {
			for (Integer stateId : selectedStates) {
				Integer featureId = data.stateFeature.get(stateId);
				if (featureId != null) {
					result.add(featureId);
				}
			}
		}
		result.addAll(numericValues.keySet());
		return result;
	}

	/**
	 * @return the number of features with a selection
	 */
	public synchronized int getSelectedCount() {
		return getSelectedFeatureIds().size();
	}

	/**
	 * @return what a session saves: the selected states and the features with a numeric value
	 */
	public synchronized Selection getSelection() {
		List<Integer> items = new ArrayList<>(selectedStates);
		items.addAll(numericValues.keySet());
		return new Selection(items);
	}

	/*
	 ***********************************************************************************************
	 * FEATURES
	 ***********************************************************************************************
	 */

	/**
	 * The features the available list may show: the enabled multistate and numeric features inside
	 * the selected feature subsets (all when none is selected), and the groups above them.
	 *
	 * @return a copy, in id order
	 */
	public synchronized Set<Integer> getSelectedIds() {
		Set<Integer> result = new TreeSet<>();
		if (data == null) {
			return result;
		}
		Set<Integer> filter = getFilterItems((byte) 1);
		for (Feature feature : data.features.values()) {
			if (feature.getFeatureType() == FeatureItem.TYPE_GROUPING) {
				continue;
			}
			if (filter != null && !filter.contains(feature.getId())) {
				continue;
			}
			if (!data.isEnabled(feature.getId(), selectedStates)) {
				continue;
			}
			result.add(feature.getId());
			int groupId = feature.getGroupId();
			while (groupId != -1 && data.features.containsKey(groupId) && result.add(groupId)) {
				groupId = data.features.get(groupId).getGroupId();
			}
		}
		return result;
	}

	/**
	 * @return the number of available multistate and numeric features
	 */
	public synchronized int getAvailableCount() {
		if (data == null) {
			return -1;
		}
		int count = 0;
		for (Integer id : getSelectedIds()) {
			if (data.features.get(id).getFeatureType() != FeatureItem.TYPE_GROUPING) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Find best: the available multistate features without a selection that split the remaining
	 * entities, best first. For a feature, each state keeps the remaining entities it is present in
	 * (n1, n2, ...); the feature's score is the number of entities expected to remain after it is
	 * used, sum(n * n) / sum(n); the lower, the better. A feature whose every state keeps all the
	 * remaining entities (or none) does not split them and is left out; numeric features have no
	 * states and are not scored. Ties go to the lower feature id.
	 */
	public synchronized List<Integer> findBest() {
		List<Integer> result = new ArrayList<>();
		if (data == null) {
			return result;
		}
		final Set<Integer> current = countable(getVisibleIds(true));
		if (current.size() < 2) {
			return result;
		}
		Set<Integer> selectedFeatures = getSelectedFeatureIds();
		final Map<Integer, Double> scores = new HashMap<>();
		Settings settings = readSettings();
		for (Integer featureId : getSelectedIds()) {
			Feature feature = data.features.get(featureId);
			if (feature.getFeatureType() != FeatureItem.TYPE_MULTISTATE || selectedFeatures.contains(featureId)) {
				continue;
			}
			long sum = 0;
			long squares = 0;
			boolean splits = false;
			for (Integer stateId : data.getStates(featureId)) {
				int n = 0;
				for (Integer entityId : current) {
					if (data.isStatePresent(entityId, stateId, settings)) {
						n++;
					}
				}
				if (n > 0 && n < current.size()) {
					splits = true;
				}
				sum += n;
				squares += (long) n * n;
			}
			if (splits && sum > 0) {
				scores.put(featureId, (double) squares / sum);
			}
		}
		result.addAll(scores.keySet());
		Collections.sort(result, (a, b) -> {
			int compare = Double.compare(scores.get(a), scores.get(b));
			return compare != 0 ? compare : Integer.compare(a, b);
		});
		return result;
	}

	/**
	 * Differences: the multistate and numeric features whose scores are not the same for all of
	 * the given entities (a state scored differently, or a different numeric range), in id order.
	 * Entity groups among the ids are left out: they are not scored themselves.
	 */
	public synchronized List<Integer> findDifferences(Set<Integer> ids) {
		List<Integer> result = new ArrayList<>();
		if (data == null || ids == null) {
			return result;
		}
		Set<Integer> entityIds = countable(ids);
		if (entityIds.size() < 2) {
			return result;
		}
		for (Feature feature : data.features.values()) {
			if (feature.getFeatureType() == FeatureItem.TYPE_GROUPING) {
				continue;
			}
			String first = null;
			boolean differs = false;
			boolean started = false;
			for (Integer entityId : entityIds) {
				String signature = data.signature(feature.getId(), entityId);
				if (!started) {
					first = signature;
					started = true;
				} else if (!first.equals(signature)) {
					differs = true;
					break;
				}
			}
			if (differs) {
				result.add(feature.getId());
			}
		}
		return result;
	}

	/*
	 ***********************************************************************************************
	 * ENTITIES
	 ***********************************************************************************************
	 */

	/**
	 * @param filtered true to keep only the entities inside the selected entity subsets
	 * @return the remaining entity ids (groups included), a copy in id order
	 */
	public synchronized Set<Integer> getVisibleIds(boolean filtered) {
		return filter(remaining, filtered);
	}

	/**
	 * @param filtered true to keep only the entities inside the selected entity subsets
	 * @return the discarded entity ids (groups included), a copy in id order
	 */
	public synchronized Set<Integer> getDiscardedIds(boolean filtered) {
		Set<Integer> discarded = new TreeSet<>();
		if (data != null) {
			discarded.addAll(data.entities.keySet());
			discarded.removeAll(remaining);
		}
		return filter(discarded, filtered);
	}

	/**
	 * @return the remaining entity ids shown in the lists (same as getVisibleIds(true))
	 */
	public synchronized Set<Integer> getEntityIds() {
		return getVisibleIds(true);
	}

	/**
	 * @return the number of remaining entities (groups not counted); -1 when no key is open
	 */
	public synchronized int getRemainingCount() {
		return data != null ? countable(getVisibleIds(true)).size() : -1;
	}

	/**
	 * Same as getRemainingCount.
	 */
	public synchronized int getTotal() {
		return getRemainingCount();
	}

	/**
	 * @return the number of discarded entities (groups not counted); -1 when no key is open
	 */
	public synchronized int getDiscardedCount() {
		return data != null ? countable(getDiscardedIds(true)).size() : -1;
	}

	/**
	 * True when the selections discard the entity.
	 */
	public synchronized boolean isItemDiscarded(int entityId) {
		return data != null && data.entities.containsKey(entityId) && !remaining.contains(entityId);
	}

	/**
	 * The selected features that discard the entity, by the same test that discards it: first the
	 * multistate features (ids), then the numeric ones. Empty for a group or a remaining entity.
	 */
	public synchronized List<Integer> getDiscardingFeatureIds(int entityId) {
		List<Integer> result = new ArrayList<>();
		if (data == null || data.children.containsKey(entityId)) {
			return result;
		}
		Settings settings = readSettings();
		boolean all = settings.matchingType == MATCH_ALL;
		Map<Integer, List<Integer>> statesByFeature = new TreeMap<>();
		for (Integer stateId : selectedStates) {
			Integer featureId = data.stateFeature.get(stateId);
			if (featureId != null) {
				if (!statesByFeature.containsKey(featureId)) {
					statesByFeature.put(featureId, new ArrayList<Integer>());
				}
				statesByFeature.get(featureId).add(stateId);
			}
		}
		for (Map.Entry<Integer, List<Integer>> entry : statesByFeature.entrySet()) {
			int present = 0;
			for (Integer stateId : entry.getValue()) {
				if (data.isStatePresent(entityId, stateId, settings)) {
					present++;
				}
			}
			if (all ? present < entry.getValue().size() : present == 0) {
				result.add(entry.getKey());
			}
		}
		for (Map.Entry<Integer, NumericInputHolder> entry : numericValues.entrySet()) {
			if (!data.isValueMatched(entityId, entry.getKey(), entry.getValue(), settings)) {
				result.add(entry.getKey());
			}
		}
		return result;
	}

	private Set<Integer> countable(Set<Integer> ids) {
		Set<Integer> result = new TreeSet<>();
		for (Integer id : ids) {
			Entity entity = data.entities.get(id);
			if (entity != null && entity.getEntityType() != 2) {
				result.add(id);
			}
		}
		return result;
	}

	private Set<Integer> filter(Set<Integer> ids, boolean filtered) {
		Set<Integer> result = new TreeSet<>(ids);
		if (filtered && data != null) {
			Set<Integer> items = getFilterItems((byte) 2);
			if (items != null) {
				result.retainAll(items);
			}
		}
		return result;
	}

	/*
	 ***********************************************************************************************
	 * SUBSETS
	 ***********************************************************************************************
	 */

	public synchronized boolean isSubsetSelected(int subsetId) {
		return subsetIds.contains(subsetId);
	}

	/**
	 * Replaces the selected subsets (of both types).
	 */
	public synchronized void saveSubsetSelections(List<Integer> ids) {
		subsetIds.clear();
		subsetIds.addAll(ids);
	}

	/**
	 * @return the selected subset ids, a new mutable set
	 */
	public synchronized Set<Integer> getStoredSelectionIds() {
		return new LinkedHashSet<>(subsetIds);
	}

	/**
	 * True when a subset of any type is selected.
	 */
	public synchronized boolean hasActiveFilter() {
		return !subsetIds.isEmpty();
	}

	/**
	 * @param type 1 feature subsets, 2 entity subsets
	 * @return the selected subset ids of that type, in selection order
	 */
	public synchronized Set<Integer> getFilterIds(byte type) {
		Set<Integer> result = new LinkedHashSet<>();
		if (data != null) {
			for (Integer id : subsetIds) {
				Subset subset = data.subsets.get(id);
				if (subset != null && subset.getSubsetType() == type) {
					result.add(id);
				}
			}
		}
		return result;
	}

	/**
	 * The features (type 1) or entities (type 2) the selected subsets of that type hold, with
	 * the groups above and the children below them; null when no subset of that type is selected.
	 */
	private Set<Integer> getFilterItems(byte type) {
		Set<Integer> subsets = getFilterIds(type);
		if (subsets.isEmpty()) {
			return null;
		}
		Set<Integer> result = new TreeSet<>();
		for (Integer subsetId : subsets) {
			Set<Integer> items = data.subsetItems.get(subsetId);
			if (items != null) {
				result.addAll(items);
			}
		}
		if (type == 2) {
			// an entity group brings its children, a child brings its group
			for (Integer id : new ArrayList<>(result)) {
				List<Integer> children = data.children.get(id);
				if (children != null) {
					result.addAll(children);
				}
				Entity entity = data.entities.get(id);
				if (entity != null && entity.getParentId() != -1) {
					result.add(entity.getParentId());
				}
			}
		} else {
			for (Integer id : new ArrayList<>(result)) {
				result.addAll(data.getDescendants(id));
			}
		}
		return result;
	}

	/*
	 ***********************************************************************************************
	 * SESSIONS
	 ***********************************************************************************************
	 */

	/**
	 * @return a new Session holding the current selections and subsets
	 */
	public synchronized Session createSession() {
		Session session = new Session();
		session.setKeyId(keyId);
		session.setStateIds(new ArrayList<>(selectedStates));
		session.setNumericValues(new LinkedHashMap<>(numericValues));
		session.setSubsetIds(new ArrayList<>(subsetIds));
		return session;
	}

	/**
	 * Replaces the selections and subsets with the session's (ids the key does not have are
	 * dropped).
	 *
	 * @return true when the selected subsets changed
	 */
	public synchronized boolean restore(Session session) {
		Set<Integer> oldSubsets = new LinkedHashSet<>(subsetIds);
		selectedStates.clear();
		numericValues.clear();
		subsetIds.clear();
		if (data != null) {
			for (Integer stateId : session.getStateIds()) {
				if (data.stateFeature.containsKey(stateId)) {
					selectedStates.add(stateId);
				}
			}
			for (Map.Entry<Integer, NumericInputHolder> entry : session.getNumericValues().entrySet()) {
				if (data.features.containsKey(entry.getKey())) {
					numericValues.put(entry.getKey(), entry.getValue());
				}
			}
			for (Integer subsetId : session.getSubsetIds()) {
				if (data.subsets.containsKey(subsetId)) {
					subsetIds.add(subsetId);
				}
			}
		}
		update();
		return !oldSubsets.equals(subsetIds);
	}

	/*
	 ***********************************************************************************************
	 * THE RULES
	 ***********************************************************************************************
	 */

	/**
	 * The settings the rules read, from SettingsPreferences.
	 */
	static final class Settings {
		/** allow misinterpretations: scores 8 and 16 count as present */
		boolean allowMisint;
		/** retain uncertainties: score 4 counts as present */
		boolean retainUncerts;
		/** MATCH_ANY or MATCH_ALL */
		int matchingType;
	}

	private static Settings readSettings() {
		Settings settings = new Settings();
		settings.allowMisint = SettingsPreferences.isAllowMisinterpretations();
		settings.retainUncerts = SettingsPreferences.isRetainUncertainties();
		try {
			settings.matchingType = Integer.parseInt(SettingsPreferences.getMatchingType());
		} catch (NumberFormatException e) {
			settings.matchingType = MATCH_ANY;
		}
		return settings;
	}

	/**
	 * Recomputes the remaining entities from the selections.
	 */
	private void update() {
		Set<Integer> result = new TreeSet<>();
		if (data != null) {
			Settings settings = readSettings();
			Map<Integer, List<Integer>> statesByFeature = new TreeMap<>();
			for (Integer stateId : selectedStates) {
				Integer featureId = data.stateFeature.get(stateId);
				if (featureId == null) {
					continue;
				}
				List<Integer> states = statesByFeature.get(featureId);
				if (states == null) {
					states = new ArrayList<>();
					statesByFeature.put(featureId, states);
				}
				states.add(stateId);
			}
			for (Entity entity : data.entities.values()) {
				if (data.children.containsKey(entity.getId())) {
					continue;
				}
				if (isKept(entity.getId(), statesByFeature, settings)) {
					result.add(entity.getId());
				}
			}
			// groups stay while a child stays
			for (Map.Entry<Integer, List<Integer>> group : data.children.entrySet()) {
				for (Integer childId : group.getValue()) {
					if (result.contains(childId)) {
						result.add(group.getKey());
						break;
					}
				}
			}
			// and a group with a remaining group inside it
			boolean added = true;
			while (added) {
				added = false;
				for (Integer id : new ArrayList<>(result)) {
					Entity entity = data.entities.get(id);
					if (entity != null && entity.getParentId() != -1
							&& data.entities.containsKey(entity.getParentId()) && result.add(entity.getParentId())) {
						added = true;
					}
				}
			}
		}
		remaining = result;
	}

	private boolean isKept(int entityId, Map<Integer, List<Integer>> statesByFeature, Settings settings) {
		// AND across features; within a feature any (OR) or all (AND) selected states
		boolean all = settings.matchingType == MATCH_ALL;
		for (List<Integer> states : statesByFeature.values()) {
			int present = 0;
			for (Integer stateId : states) {
				if (data.isStatePresent(entityId, stateId, settings)) {
					present++;
				}
			}
			if (all ? present < states.size() : present == 0) {
				return false;
			}
		}
		for (Map.Entry<Integer, NumericInputHolder> entry : numericValues.entrySet()) {
			if (!data.isValueMatched(entityId, entry.getKey(), entry.getValue(), settings)) {
				return false;
			}
		}
		return true;
	}

	private Change begin() {
		Change change = new Change();
		change.before = countable(getVisibleIds(true));
		change.enabledBefore = getSelectedIds();
		return change;
	}

	private Change finish(Change change) {
		update();
		Set<Integer> after = countable(getVisibleIds(true));
		for (Integer id : change.before) {
			if (!after.contains(id)) {
				change.discarded++;
			}
		}
		for (Integer id : after) {
			if (!change.before.contains(id)) {
				change.restored++;
			}
		}
		change.featuresChanged = !change.enabledBefore.equals(getSelectedIds());
		change.before = null;
		change.enabledBefore = null;
		return change;
	}

	private static Set<Integer> parseIds(String text) {
		Set<Integer> result = new LinkedHashSet<>();
		if (text != null) {
			for (String part : text.split("[,;\\s]+")) {
				if (part.length() > 0) {
					try {
						result.add(Integer.valueOf(part));
					} catch (NumberFormatException e) {
						Timber.w("invalid subset id: %s", part);
					}
				}
			}
		}
		return result;
	}

	/**
	 * What a selection change did: how many entities it discarded and restored (as counted in
	 * getRemainingCount), whether the available features changed, and which selections of
	 * dependents it cleared.
	 */
	public static final class Change {
		private Set<Integer> before;
		private Set<Integer> enabledBefore;
		private int discarded;
		private int restored;
		private boolean featuresChanged;
		private final List<Integer> unselectedStates = new ArrayList<>();
		private final List<Integer> unselectedFeatures = new ArrayList<>();

		public int getDiscarded() {
			return discarded;
		}

		public int getRestored() {
			return restored;
		}

		public boolean isFeaturesChanged() {
			return featuresChanged;
		}

		public List<Integer> getUnselectedStates() {
			return unselectedStates;
		}

		public List<Integer> getUnselectedFeatures() {
			return unselectedFeatures;
		}
	}

	/**
	 * The items of the current selection (HistoryActivity warns before saving an empty one).
	 */
	public static final class Selection {
		private final List<Integer> items;

		Selection(List<Integer> items) {
			this.items = items;
		}

		public List<Integer> getItems() {
			return items;
		}
	}

	/**
	 * The open key's data, read once when the key is committed.
	 */
	static final class KeyData {
		final Map<Integer, Feature> features = new TreeMap<>();
		final Map<Integer, Integer> stateFeature = new HashMap<>();
		final Map<Integer, List<Integer>> statesByFeature = new HashMap<>();
		final Map<Integer, List<Integer>> featureChildren = new HashMap<>();
		final Map<Integer, List<Integer>> dependents = new HashMap<>();
		/** state id -> entity id -> score */
		final Map<Integer, Map<Integer, Integer>> normalScores = new HashMap<>();
		/** feature id -> entity id -> scores */
		final Map<Integer, Map<Integer, List<NumericScore>>> numericScores = new HashMap<>();
		final Map<Integer, Entity> entities = new TreeMap<>();
		final Map<Integer, List<Integer>> children = new TreeMap<>();
		final Map<Integer, Subset> subsets = new TreeMap<>();
		final Map<Integer, Set<Integer>> subsetItems = new HashMap<>();

		static KeyData load(DatabaseHelper helper) throws SQLException {
			KeyData data = new KeyData();
			for (Feature feature : helper.getFeatureDao().queryForAll()) {
				data.features.put(feature.getId(), feature);
				add(data.featureChildren, feature.getGroupId(), feature.getId());
				if (feature.hasDependency()) {
					add(data.dependents, feature.getDependsOnStateId(), feature.getId());
				}
			}
			for (State state : helper.getStateDao().queryForAll()) {
				data.stateFeature.put(state.getId(), state.getFeatureId());
				add(data.statesByFeature, state.getFeatureId(), state.getId());
			}
			for (NormalScore score : helper.getNormalScoreDao().queryForAll()) {
				Map<Integer, Integer> byEntity = data.normalScores.get(score.getStateId());
				if (byEntity == null) {
					byEntity = new HashMap<>();
					data.normalScores.put(score.getStateId(), byEntity);
				}
				byEntity.put(score.getEntityId(), score.getValue());
			}
			for (NumericScore score : helper.getNumericScoreDao().queryForAll()) {
				Map<Integer, List<NumericScore>> byEntity = data.numericScores.get(score.getFeatureId());
				if (byEntity == null) {
					byEntity = new HashMap<>();
					data.numericScores.put(score.getFeatureId(), byEntity);
				}
				add(byEntity, score.getEntityId(), score);
			}
			for (Entity entity : helper.getEntityDao().queryForAll()) {
				data.entities.put(entity.getId(), entity);
			}
			for (Entity entity : data.entities.values()) {
				if (entity.getParentId() != -1 && data.entities.containsKey(entity.getParentId())) {
					add(data.children, entity.getParentId(), entity.getId());
				}
			}
			for (Subset subset : helper.getSubsetDao().queryForAll()) {
				data.subsets.put(subset.getId(), subset);
				data.subsetItems.put(subset.getId(), helper.getSubsetDao().getItemIds(subset.getId()));
			}
			return data;
		}

		private static <T> void add(Map<Integer, List<T>> map, Integer key, T value) {
			List<T> list = map.get(key);
			if (list == null) {
				list = new ArrayList<>();
				map.put(key, list);
			}
			list.add(value);
		}

		List<Integer> getStates(int featureId) {
			List<Integer> states = statesByFeature.get(featureId);
			return states != null ? states : Collections.<Integer>emptyList();
		}

		List<Integer> getDependentFeatures(int stateId) {
			List<Integer> result = dependents.get(stateId);
			return result != null ? result : Collections.<Integer>emptyList();
		}

		/**
		 * @return the features inside a group feature, at every depth
		 */
		List<Integer> getDescendants(int featureId) {
			List<Integer> result = new ArrayList<>();
			List<Integer> pending = new ArrayList<>();
			pending.add(featureId);
			while (!pending.isEmpty()) {
				List<Integer> children = featureChildren.get(pending.remove(0));
				if (children != null) {
					for (Integer child : children) {
						if (!result.contains(child) && child != featureId) {
							result.add(child);
							pending.add(child);
						}
					}
				}
			}
			return result;
		}

		boolean isEnabled(int featureId, Set<Integer> selectedStates) {
			Feature feature = features.get(featureId);
			int depth = 0;
			if (feature == null) {
				return false;
			}
			while (feature != null && depth++ < 100) {
				if (feature.hasDependency() && !selectedStates.contains(feature.getDependsOnStateId())) {
					return false;
				}
				feature = feature.getGroupId() != -1 ? features.get(feature.getGroupId()) : null;
			}
			return true;
		}

		/**
		 * 1 common and 2 rare are present; 4 uncertain when uncertainties are retained; 8 and 16
		 * when misinterpretations are allowed; no score is absent.
		 */
		boolean isStatePresent(int entityId, int stateId, Settings settings) {
			Map<Integer, Integer> byEntity = normalScores.get(stateId);
			Integer value = byEntity != null ? byEntity.get(entityId) : null;
			if (value == null) {
				return false;
			}
			switch (value) {
				case 1:
				case 2:
					return true;
				case 4:
					return settings.retainUncerts;
				case 8:
				case 16:
					return settings.allowMisint;
				default:
					return false;
			}
		}

		/**
		 * The entered value (or range) matches a score 1 range it overlaps, a score 8 range the
		 * same way while misinterpretations are allowed, and a score 4 while uncertainties are
		 * retained. The range runs from the outside minimum to the outside maximum (the normal
		 * range when there are no outside limits). An entity without a score for the feature does
		 * not match.
		 */
		boolean isValueMatched(int entityId, int featureId, NumericInputHolder value, Settings settings) {
			Map<Integer, List<NumericScore>> byEntity = numericScores.get(featureId);
			List<NumericScore> scores = byEntity != null ? byEntity.get(entityId) : null;
			if (scores == null || value == null) {
				return false;
			}
			for (NumericScore score : scores) {
				switch (score.getValue()) {
					case 1:
						if (overlaps(score, value)) {
							return true;
						}
						break;
					case 4:
						if (settings.retainUncerts) {
							return true;
						}
						break;
					case 8:
						if (settings.allowMisint && overlaps(score, value)) {
							return true;
						}
						break;
				}
			}
			return false;
		}

		private static boolean overlaps(NumericScore score, NumericInputHolder value) {
			double low = Math.min(score.getNormalMin(), score.getOutsideMin());
			double high = Math.max(score.getNormalMax(), score.getOutsideMax());
			return value.getMin() <= high && value.getMax() >= low;
		}

		/**
		 * The entity's scores for a feature as text, equal for equal scores.
		 */
		String signature(int featureId, int entityId) {
			StringBuilder builder = new StringBuilder();
			for (Integer stateId : getStates(featureId)) {
				Map<Integer, Integer> byEntity = normalScores.get(stateId);
				Integer value = byEntity != null ? byEntity.get(entityId) : null;
				if (value != null) {
					builder.append(stateId).append(':').append(value).append(';');
				}
			}
			Map<Integer, List<NumericScore>> byEntity = numericScores.get(featureId);
			List<NumericScore> scores = byEntity != null ? byEntity.get(entityId) : null;
			if (scores != null) {
				List<String> parts = new ArrayList<>();
				for (NumericScore score : scores) {
					parts.add(score.getValue() + ":" + score.getOutsideMin() + "," + score.getNormalMin()
							+ "," + score.getNormalMax() + "," + score.getOutsideMax());
				}
				Collections.sort(parts);
				for (String part : parts) {
					builder.append(part).append(';');
				}
			}
			return builder.toString();
		}
	}
}
