/*
 * Used as the zip function on the presenter's multistate path: it casts the two emitted values to
 * a feature item and a state list, stores the list on the item and returns that same item, so the
 * zipped stream emits feature items.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import com.keys.mobile.app.player.mvp.feature.model.FeatureItem;

import io.reactivex.functions.BiFunction;

import java.util.List;

// Attaches the loaded states to their feature item.
public final class FeatureStatesMerger
        implements BiFunction {
    public static final FeatureStatesMerger INSTANCE = new FeatureStatesMerger();

    private FeatureStatesMerger() {}

    @Override
    public final Object apply(Object one, Object two) {
        // The casts assume the zip order used by the presenter, with the item first and the states
        // second; any other order fails here with a ClassCastException.
        FeatureItem featureItem = (FeatureItem) one;
        List stateItems = (List) two;
        featureItem.setStates(stateItems);

        return featureItem;
    }
}
