/*
 * Holds plurals IDs rather than plain string IDs: each constant copies the same-named R.plurals
 * field, for quantity lookups such as Resources.getQuantityString, which picks a form from a
 * count.
 */
package app.rennotia;

/**
 * Plurals resource IDs.
 */
public final class StringResources {

	public static final int days_left = R.plurals.days_left;
	public static final int hours_left = R.plurals.hours_left;
	public static final int minutes_left = R.plurals.minutes_left;
	public static final int search_matching_terms = R.plurals.search_matching_terms;
	public static final int search_number_results = R.plurals.search_number_results;
	public static final int seconds_left = R.plurals.seconds_left;

	public static final int mtrl_badge_content_description = R.plurals.mtrl_badge_content_description;
}
