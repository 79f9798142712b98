package app.key.mobile.core.data.model;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A saved state of the player: when and under which name it was saved, the key (and its version)
 * it belongs to, and the selections it restores: states, numeric values and subsets.
 */
public class Session {

	private long timestamp;
	private String name;
	private int keyId = -1;
	private int keyVersion = -1;
	private List<Integer> stateIds = new ArrayList<>();
	private Map<Integer, NumericInputHolder> numericValues = new LinkedHashMap<>();
	private List<Integer> subsetIds = new ArrayList<>();

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getKeyId() {
		return keyId;
	}

	public void setKeyId(int keyId) {
		this.keyId = keyId;
	}

	/**
	 * @return the version of the key the session was saved with, -1 when unknown
	 */
	public int getKeyVersion() {
		return keyVersion;
	}

	public void setKeyVersion(int keyVersion) {
		this.keyVersion = keyVersion;
	}

	public List<Integer> getStateIds() {
		return stateIds;
	}

	public void setStateIds(List<Integer> stateIds) {
		this.stateIds = stateIds;
	}

	/**
	 * @return feature id to the value entered for it
	 */
	public Map<Integer, NumericInputHolder> getNumericValues() {
		return numericValues;
	}

	public void setNumericValues(Map<Integer, NumericInputHolder> numericValues) {
		this.numericValues = numericValues;
	}

	public List<Integer> getSubsetIds() {
		return subsetIds;
	}

	public void setSubsetIds(List<Integer> subsetIds) {
		this.subsetIds = subsetIds;
	}

	@Override
	public String toString() {
		return "Session{timestamp=" + timestamp + ", name=" + name + ", keyVersion=" + keyVersion
				+ ", states=" + stateIds + ", values=" + numericValues + ", subsets=" + subsetIds + "}";
	}
}
