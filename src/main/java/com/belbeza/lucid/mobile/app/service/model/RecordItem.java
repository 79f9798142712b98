/*
 * Models a named record with an id and a running count, which can pass between Android components
 * as a Parcelable or be serialized. Equality and hashing use only the name. Two records with the
 * same name but different ids or counts are therefore equal, and they collapse into one entry as a
 * set element or map key.
 */
package com.belbeza.lucid.mobile.app.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RecordItem implements Serializable, Parcelable {
    private final int id;
    private final String name;
    private int count;

    /**
     * Reads the fields in the order writeToParcel writes them: name, id, then count. Count is
     * restored through the private setter because the constructor always starts it at zero.
     */
    public static final Parcelable.Creator<RecordItem> CREATOR = new Parcelable.Creator<RecordItem>() {
        public RecordItem createFromParcel(Parcel parcel) {
            RecordItem record = new RecordItem(parcel.readString(), parcel.readInt());
            record.setCount(parcel.readInt());
            return record;
        }
        public RecordItem[] newArray(int size) {
            return new RecordItem[size];
        }
    };

    public RecordItem(String name, int id) {
        this.name = name;
        this.id = id;

        count = 0;
    }

	private void setCount(int count) {
		this.count = count;
	}

	public int getId() {
        return id;
    }

	public String getName() {
        return name;
    }

	public int getCount() {
        return count;
    }

	public int describeContents() {
		return 0;
	}

	public void increment() {
        count += 1;
    }

	public boolean equals(Object object) {
        if (object == null) {
			return false;
		}
        if (!(object instanceof RecordItem)) {
			return false;
		}
        RecordItem record = (RecordItem) object;
        if (this.getName().equals(record.getName())) {
			return true;
		}
        return false;
    }

	public int hashCode() {
        return this.getName().hashCode();
    }

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(id);
		dest.writeInt(count);
	}
}
