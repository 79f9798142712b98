package app.keys.mobile.core.ui.base;

/**
 * An indexed source of items that an adapter shows.
 */
public interface BaseView<T> {

	int getCount();

	T getItem(int position);
}
