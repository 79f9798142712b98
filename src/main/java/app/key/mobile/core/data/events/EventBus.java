package app.key.mobile.core.data.events;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide bus: listeners subscribe by event name, and post delivers an event to every
 * listener of its name. Delivery is always on the main thread: a post from the main thread is
 * delivered before post returns, a post from another thread is handed to the main looper.
 */
public class EventBus {

	private static final EventBus DEFAULT = new EventBus();

	private final Map<String, List<EventListener>> listeners = new LinkedHashMap<>();

	private Handler mainHandler;

	public static EventBus getDefault() {
		return DEFAULT;
	}

	/**
	 * Subscribing the same listener twice to one name has no further effect.
	 */
	public synchronized void subscribe(String name, EventListener listener) {
		List<EventListener> list = listeners.get(name);
		if (list == null) {
			list = new ArrayList<>();
			listeners.put(name, list);
		}
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	/**
	 * Drops every subscription of the listener, whatever the name.
	 */
	public synchronized void unsubscribe(EventListener listener) {
		for (List<EventListener> list : listeners.values()) {
			list.remove(listener);
		}
	}

	public void post(final Event event) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(event);
		} else {
			getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					deliver(event);
				}
			});
		}
	}

	private synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	private void deliver(Event event) {
		List<EventListener> targets;
		synchronized (this) {
			List<EventListener> list = listeners.get(event.getName());
			// A copy, so a listener may subscribe or unsubscribe while the event is delivered.
			targets = (list != null) ? new ArrayList<>(list) : new ArrayList<EventListener>();
		}
		for (EventListener listener : targets) {
			listener.onEvent(event.getName(), event);
		}
	}
}
