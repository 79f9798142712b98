package com.belbeza.lucid.mobile.app.views.features.available;

import d.a.l.b_2;

import app.ui.mvp.feature.model.Feature;

import java.util.List;

public final class FeatureListMerger implements b_2 {
    public static final FeatureListMerger INSTANCE = new FeatureListMerger();

    private FeatureListMerger() {}

    @Override
    public final Object a(Object feature, Object items) {
        Feature result = (Feature) feature;
        AvailableFeaturesPresenter.access$400(result, (List) items);
        return result;
    }
}
