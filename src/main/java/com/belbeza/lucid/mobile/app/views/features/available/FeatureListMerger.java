/*
 * An RxJava BiFunction offered as a single shared instance. It casts the first argument to
 * FeatureItem, stores the second as its states list, and returns that same item.
 */
package com.belbeza.lucid.mobile.app.views.features.available;

import io.reactivex.functions.BiFunction;

import com.keys.mobile.app.player.mvp.feature.model.FeatureItem;

import java.util.List;

public final class FeatureListMerger implements BiFunction {
    public static final FeatureListMerger INSTANCE = new FeatureListMerger();

    private FeatureListMerger() {}

    @Override
    public final Object apply(Object feature, Object items) {
        FeatureItem result = (FeatureItem) feature;
        result.setStates((List) items);
        return result;
    }
}
