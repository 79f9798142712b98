/*
 * Action row of a bottom menu, created with TYPE_ITEM and a fixed id; its title, subtitle, count,
 * icon and target item are set afterwards. Int fields left unset stay at -1, which the existing
 * comments treat as none. Its parcel form is the base type followed by seven fields in a fixed
 * order, and the private constructor reads them back in that order.
 */
package com.belbeza.lucid.mobile.app.views.menu.item;

import android.os.Parcel;
import android.os.Parcelable;

public class BottomMenuItem extends BottomMenuEntry
{
    public static final Parcelable.Creator<BottomMenuItem> CREATOR = new Parcelable.Creator<BottomMenuItem>()
    {
        @Override public BottomMenuItem createFromParcel(final Parcel source)
        {
            return new BottomMenuItem(source);
        }

        @Override
        public BottomMenuItem[] newArray(final int size)
        {
            return new BottomMenuItem[size];
        }
    };

    private final int id;
    /**
     * Starts at -1 and is carried through the parcel alongside the other fields.
     */
    private int index = -1;

    private String title;
    private String description;

    /**
     * Stays at -1 until setCount assigns a value.
     */
    private int count = -1;

    // drawable resource id of the row icon, -1 for none
    private int imageRes = -1;
    // the item (e.g. entity) the action applies to, -1 for none
    private int itemId = -1;

    public BottomMenuItem(final int id)
    {
        super(BottomMenuEntry.TYPE_ITEM);

        this.id = id;
    }

    private BottomMenuItem(final Parcel source)
    {
        super(source);

        // These fields are read in exactly the order writeToParcel writes them after the base
        // type; reordering one side alone shifts every later value onto the wrong field.
        id = source.readInt();
        index = source.readInt();
        title = source.readString();
        description = source.readString();
        count = source.readInt();
        imageRes = source.readInt();
        itemId = source.readInt();
    }

    public int getId()
    {
        return id;
    }

    public String getSubtitle()
    {
        return description;
    }

    /**
     * Stores the value in description, which is also what getSubtitle returns.
     */
    public void setHint(final String description)
    {
        this.description = description;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(final int count)
    {
        this.count = count;
    }

    /**
     * The action this row stands for: the id it was created with.
     */
    public int getActionId()
    {
        return id;
    }

    public int getImageRes()
    {
        return imageRes;
    }

    public void setIcon(final int imageRes)
    {
        this.imageRes = imageRes;
    }

    public int getItemId()
    {
        return itemId;
    }

    public void setItemId(final int itemId)
    {
        this.itemId = itemId;
    }

    public int getIndex()
    {
        return index;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(final String title)
    {
        this.title = title;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        super.writeToParcel(dest, flags);

        // The field order here must match the parcel constructor; the two strings may be null, and
        // writeString and readString carry null through.
        dest.writeInt(getId());
        dest.writeInt(index);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(count);
        dest.writeInt(imageRes);
        dest.writeInt(itemId);
    }
}
