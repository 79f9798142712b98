package app.rennotia.data.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The keys of keys.xml in file order. get takes a key's position (counted from 1).
 */
public class KeyList {

	private final List<Key> keys = new ArrayList<>();

	public void add(Key key) {
		keys.add(key);
	}

	/**
	 * @param position the key's position, counted from 1
	 * @return the key at that position
	 * @throws IndexOutOfBoundsException when there is no key at that position
	 */
	public Key get(int position) {
		return keys.get(position - 1);
	}

	public List<Key> getAll() {
		return Collections.unmodifiableList(keys);
	}

	public int size() {
		return keys.size();
	}

	@Override
	public String toString() {
		return keys.toString();
	}
}
