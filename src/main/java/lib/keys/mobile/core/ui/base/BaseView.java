package lib.keys.mobile.core.ui.base;

/**
 * An indexed source of features.
 */
public interface BaseView<T> {

    int getFeatureCount();

    T getFeature(int position);

}
