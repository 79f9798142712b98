package app.key.mobile.core.data.events;

/**
 * Receives the events of the names it subscribed to, on the main thread.
 */
public interface EventListener {

	void onEvent(String name, Event event);
}
