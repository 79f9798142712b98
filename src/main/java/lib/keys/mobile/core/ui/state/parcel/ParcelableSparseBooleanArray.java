/*
 * Wraps a SparseBooleanArray so it can go into a Parcel, for example inside a Bundle.
 * writeToParcel writes the size, then a key and a 1 or 0 for each entry; CREATOR reads them back
 * in the same order.
 */
package lib.keys.mobile.core.ui.state.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

/**
 * Carries a SparseBooleanArray in a Bundle.
 */
public class ParcelableSparseBooleanArray implements Parcelable {

    public static final Creator<ParcelableSparseBooleanArray> CREATOR = new Creator<ParcelableSparseBooleanArray>() {
        @Override
        public ParcelableSparseBooleanArray createFromParcel(Parcel in) {
            SparseBooleanArray array = new SparseBooleanArray();
            // Reads must follow the order writeToParcel used, or keys and values shift.
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                int key = in.readInt();
                // Any non-zero int reads as true. Example: size 2, then 7,1,9,0 gives {7:true,
                // 9:false}.
                array.put(key, in.readInt() != 0);
            }
            return new ParcelableSparseBooleanArray(array);
        }

        @Override
        public ParcelableSparseBooleanArray[] newArray(int size) {
            return new ParcelableSparseBooleanArray[size];
        }
    };

    private final SparseBooleanArray array;

    public ParcelableSparseBooleanArray(SparseBooleanArray array) {
        // A null array becomes an empty one, so getArray and writeToParcel never meet null.
        this.array = array != null ? array : new SparseBooleanArray();
    }

    public SparseBooleanArray getArray() {
        return array;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int size = array.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeInt(array.keyAt(i));
            out.writeInt(array.valueAt(i) ? 1 : 0);
        }
    }
}
