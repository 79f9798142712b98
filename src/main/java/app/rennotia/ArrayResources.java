/*
 * Names the string-array resource IDs in one table; AppConfig passes expansion_path_prefixes and
 * the two preference_matching arrays to getStringArray.
 */
package app.rennotia;

/**
 * Array resource IDs.
 */
public final class ArrayResources {

    public static final int conjunctions = R.array.conjunctions;
    public static final int div_colors = R.array.div_colors;
    public static final int expansion_path_prefixes = R.array.expansion_path_prefixes;
    public static final int italic_separators = R.array.italic_separators;
    public static final int italic_terminators = R.array.italic_terminators;
    /**
     * Values and labels at the same position belong together, and AppConfig.getMatchingTypeDefault
     * is an index into both.
     */
    public static final int preference_matching_type_values = R.array.preference_matching_type_values;
    public static final int preference_matching_types = R.array.preference_matching_types;
    public static final int search_skip_words = R.array.search_skip_words;
}
