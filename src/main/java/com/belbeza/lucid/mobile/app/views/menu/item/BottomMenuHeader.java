/*
 * Header row of a bottom menu that holds only a title; the public constructor gives it type
 * TYPE_HEADER, and the title round-trips through a parcel.
 */
package com.belbeza.lucid.mobile.app.views.menu.item;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BottomMenuHeader extends BottomMenuEntry
{
    public static final Parcelable.Creator<BottomMenuHeader> CREATOR = new Parcelable.Creator<BottomMenuHeader>()
    {
        @Override public BottomMenuHeader createFromParcel(final Parcel source)
        {
            return new BottomMenuHeader(source);
        }

        @Override
        public BottomMenuHeader[] newArray(final int size)
        {
            return new BottomMenuHeader[size];
        }
    };

    private final CharSequence title;

    public BottomMenuHeader(final CharSequence title)
    {
        super(BottomMenuEntry.TYPE_HEADER);

        this.title = title;
    }

    private BottomMenuHeader(final Parcel source)
    {
        super(source);

        // Read after the base type int, matching the order in writeToParcel; pairing it with
        // TextUtils.writeToParcel lets a CharSequence title, not only a String, survive the
        // parcel.
        title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
    }

    public CharSequence getTitle()
    {
        return title;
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

        // The title follows the base type int, and the parcel constructor reads the same two
        // values in the same order.
        TextUtils.writeToParcel(title, dest, flags);
    }
}
