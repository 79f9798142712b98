package com.keys.mobile.app.player.mvp.feature.model;

import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.State;

import java.util.ArrayList;
import java.util.List;

/**
 * A feature as a row of the feature lists. Copies the Feature's fields at construction. Its child
 * rows are the comments (when present), then one row per state (type 1) or the numeric input row
 * (type 2); grouping features (type 3) have none.
 */
public class FeatureItem {

    public static final int TYPE_MULTISTATE = 1;

    public static final int TYPE_NUMERIC = 2;

    public static final int TYPE_GROUPING = 3;

    /** child ids, the detail view types of the feature adapter */
    public static final int CHILD_COMMENTS = 4;

    public static final int CHILD_STATE = 5;

    public static final int CHILD_INPUT = 6;

    private final int id;

    private final int type;

    private final int parentId;

    private final String name;

    private final String comments;

    private final String unit;

    private final boolean hasFactSheet;

    private String breadcrumb;

    private String thumbnailPath;

    private List<State> states = new ArrayList<>();

    public FeatureItem(Feature feature) {
        this.id = feature.getId();
        this.type = feature.getFeatureType();
        this.parentId = feature.getGroupId();
        this.name = feature.hasListName() ? feature.getListName() : feature.getName();
        this.comments = feature.hasComments() ? feature.getComments() : null;
        this.unit = feature.getUnits();
        this.hasFactSheet = feature.getHasFactSheet();
        this.thumbnailPath = feature.getHasThumbnail() ? feature.getThumbnailPath() : null;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /**
     * The group holding this feature, -1 at the top level.
     */
    public int getParentId() {
        return parentId;
    }

    /**
     * The breadcrumb when one is set, else the list name or name.
     */
    public String getName() {
        return breadcrumb != null && !breadcrumb.isEmpty() ? breadcrumb : name;
    }

    public void setBreadcrumb(String breadcrumb) {
        this.breadcrumb = breadcrumb;
    }

    public boolean hasComments() {
        return comments != null && !comments.trim().isEmpty();
    }

    public String getComments() {
        return comments;
    }

    public String getUnit() {
        return unit;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public boolean hasThumbnail() {
        return thumbnailPath != null && !thumbnailPath.isEmpty();
    }

    /**
     * A text icon stands for the fact sheet of a feature that has one.
     */
    public boolean isTextIcon() {
        return hasFactSheet;
    }

    /**
     * Whether a tap on the thumbnail opens the feature itself (its fact sheet).
     */
    public boolean isFeature() {
        return hasFactSheet;
    }

    /**
     * Whether a tap on the thumbnail opens the feature's images.
     */
    public boolean isImageRow() {
        return hasThumbnail();
    }

    public List<State> getStates() {
        return states;
    }

    public void setStates(List<State> states) {
        this.states = states != null ? states : new ArrayList<>();
    }

    /**
     * Multistate and numeric features expand to show their child rows.
     */
    public boolean isGroupable() {
        return type == TYPE_MULTISTATE || type == TYPE_NUMERIC;
    }

    public int getChildCount() {
        int count = hasComments() ? 1 : 0;
        if (type == TYPE_MULTISTATE) {
            count += states.size();
        } else if (type == TYPE_NUMERIC) {
            count += 1;
        }
        return count;
    }

    /**
     * The kind of the child row at the index: comments first, then states or the input row.
     */
    public int getChildIdAt(int childIndex) {
        if (hasComments() && childIndex == 0) {
            return CHILD_COMMENTS;
        }
        return type == TYPE_NUMERIC ? CHILD_INPUT : CHILD_STATE;
    }
}
