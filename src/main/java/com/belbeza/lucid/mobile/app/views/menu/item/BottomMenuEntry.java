/*
 * Base for bottom-menu rows: it holds a type code that each subclass sets in its constructor and
 * that callers compare against the TYPE constants.
 */
package com.belbeza.lucid.mobile.app.views.menu.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public abstract class BottomMenuEntry implements Serializable, Parcelable
{
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_TOGGLE = 3;

    private final int type;

    public BottomMenuEntry(final int type)
    {
        this.type = type;
    }

    protected BottomMenuEntry(final Parcel source)
    {
        type = source.readInt();
    }

    public int getType()
    {
        return type;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        // The type is written first, so each subclass's parcel constructor reads it back through
        // super(source) before reading its own fields.
        dest.writeInt(getType());
    }
}
