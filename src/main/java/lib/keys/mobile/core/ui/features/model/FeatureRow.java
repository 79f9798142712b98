package lib.keys.mobile.core.ui.features.model;

/**
 * One row of the flat feature list: a group (header) row, or a child row of a group.
 */
public class FeatureRow {

    public static final int TYPE_CHILD = 1;

    public static final int TYPE_GROUP = 2;

    public final int type;

    public final int groupIndex;

    public final int childIndex;

    private FeatureRow(int type, int groupIndex, int childIndex) {
        this.type = type;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    public static FeatureRow group(int groupIndex) {
        return new FeatureRow(TYPE_GROUP, groupIndex, -1);
    }

    public static FeatureRow child(int groupIndex, int childIndex) {
        return new FeatureRow(TYPE_CHILD, groupIndex, childIndex);
    }
}
