package app.key.mobile.core.data.events;

/**
 * A named event posted on the EventBus, with optional data. The tasks post "state_selected" and
 * "feature_selected" with a Pair of (Integer id, Boolean selected), "entities_discarded" and
 * "entities_restored" with an Integer count, and the others without data.
 */
public class Event {

	private final String name;
	private final Object data;

	public Event(String name) {
		this(name, null);
	}

	public Event(String name, Object data) {
		this.name = name;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public Object getData() {
		return data;
	}

	@Override
	public String toString() {
		return "Event{" + name + ", " + data + "}";
	}
}
