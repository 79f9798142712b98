/*
 * Checkbox-style bottom-menu row created with TYPE_TOGGLE and a fixed id; its title, hint and
 * checked state are set after construction. SearchActivity builds these rows from its current
 * option flags and reads isChecked back when one is clicked. The parcel form is the base type, id,
 * title, hint, then checked as an int.
 */
package com.belbeza.lucid.mobile.app.views.menu.item;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuToggleItem extends BottomMenuEntry
{
    public static final Parcelable.Creator<MenuToggleItem> CREATOR = new Parcelable.Creator<MenuToggleItem>()
    {
        @Override public MenuToggleItem createFromParcel(final Parcel source)
        {
            return new MenuToggleItem(source);
        }

        @Override public MenuToggleItem[] newArray(final int size)
        {
            return new MenuToggleItem[size];
        }
    };

    private final int id;
    private String title;
    private String hint;
    private boolean checked;

    public MenuToggleItem(final int id)
    {
        super(BottomMenuEntry.TYPE_TOGGLE);

        this.id = id;
    }

    private MenuToggleItem(final Parcel source)
    {
        super(source);

        id = source.readInt();
        title = source.readString();
        hint = source.readString();
        // Only 1 reads back as true, which is the value writeToParcel uses for checked; 0 or any
        // other int reads back as false.
        checked = source.readInt() == 1;
    }

    public int getId()
    {
        return id;
    }

    /**
     * Returns the text stored by setHint.
     */
    public String getSubtitle()
    {
        return hint;
    }

    public String getTitle()
    {
        return title;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void setChecked(final boolean checked)
    {
        this.checked = checked;
    }

    public void setHint(final String hint)
    {
        this.hint = hint;
    }

    public void setTitle(final String title)
    {
        this.title = title;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        super.writeToParcel(dest, flags);

        dest.writeInt(getId());
        dest.writeString(title);
        dest.writeString(hint);
        // Encoded as 1 or 0 so the parcel constructor's int comparison restores it.
        dest.writeInt(checked ? 1 : 0);
    }
}
