/*
 * Bottom-menu row with an id, an order value and a label. Its only constructor is private, so
 * CREATOR can build it only from a parcel, and the type comes from that parcel.
 */
package com.belbeza.lucid.mobile.app.views.menu.item;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuButtonItem extends BottomMenuEntry
{
    public static final Parcelable.Creator<MenuButtonItem> CREATOR = new Parcelable.Creator<MenuButtonItem>()
    {
        @Override public MenuButtonItem createFromParcel(final Parcel source)
        {
            return new MenuButtonItem(source);
        }

        @Override
        public MenuButtonItem[] newArray(final int size)
        {
            return new MenuButtonItem[size];
        }
    };

    private final int id;
    private final int order;
    private String label;

    /**
     * The base type is read first, then id, order and label in the same order that writeToParcel
     * writes them.
     */
    private MenuButtonItem(final Parcel source)
    {
        super(source);

        id = source.readInt();
        order = source.readInt();
        label = source.readString();
    }

    public int getId()
    {
        return id;
    }

    public String getText()
    {
        return label;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        // The base type goes first, then the three fields, matching the parcel constructor.
        super.writeToParcel(dest, flags);

        dest.writeInt(getId());
        dest.writeInt(order);
        dest.writeString(label);
    }
}
