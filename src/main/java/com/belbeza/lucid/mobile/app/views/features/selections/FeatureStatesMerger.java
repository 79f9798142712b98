package com.belbeza.lucid.mobile.app.views.features.selections;

import com.keys.mobile.app.player.mvp.feature.model.FeatureItem;

import d.a.l.b_2;

import java.util.List;

// Attaches the loaded states to their feature item.
public final class FeatureStatesMerger
        implements b_2 {
    public static final FeatureStatesMerger INSTANCE = new FeatureStatesMerger();

    private FeatureStatesMerger() {}

    /**
     * Mutates and returns the same FeatureItem. The arguments must be a FeatureItem and a List, or
     * the casts fail.
     */
    @Override
    public final Object a(Object one, Object two) {
        FeatureItem featureItem = (FeatureItem) one;
        List stateItems = (List) two;
        featureItem.setStates(stateItems);

        return featureItem;
    }
}
