/*
 * Gathers layout resource ids under short names, each field copying the generated R.layout value
 * of the same name, for use when inflating views or setting content; a renamed or removed layout
 * stops this class from compiling until the field follows.
 */
package app.keys;

import app.rennotia.R;

/**
 * Layout resource IDs.
 */
public final class LayoutResources {

	public static final int activity_downloads = R.layout.activity_downloads;
	public static final int activity_entity_pager = R.layout.activity_entity_pager;
	public static final int activity_feature = R.layout.activity_feature;
	public static final int activity_feedback = R.layout.activity_feedback;
	public static final int activity_history = R.layout.activity_history;
	public static final int activity_init = R.layout.activity_init;
	public static final int activity_subsets_new = R.layout.activity_subsets_new;
	public static final int feature_fragment = R.layout.feature_fragment;
	public static final int fragment_entities_remaining = R.layout.fragment_entities_remaining;
	public static final int fragment_features_available = R.layout.fragment_features_available;
	public static final int fragment_feedback_form = R.layout.fragment_feedback_form;
	public static final int history_list_row = R.layout.history_list_row;
	/**
	 * image_gallery and image_gallery_light are separate layouts with separate ids; editing the
	 * XML of one leaves the other unchanged.
	 */
	public static final int image_gallery = R.layout.image_gallery;
	public static final int image_gallery_light = R.layout.image_gallery_light;
	public static final int image_grid_fragment = R.layout.image_grid_fragment;
	public static final int image_grid_image_overlay = R.layout.image_grid_image_overlay;
	public static final int image_grid_image_view = R.layout.image_grid_image_view;
	public static final int subsets_list_header_item = R.layout.subsets_list_header_item;
	/**
	 * subsets_list_header_item and subsets_list_subset_item are two separate layouts with their
	 * own ids.
	 */
	public static final int subsets_list_subset_item = R.layout.subsets_list_subset_item;
}
