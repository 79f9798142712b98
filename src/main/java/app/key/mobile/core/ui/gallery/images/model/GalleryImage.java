package app.key.mobile.core.ui.gallery.images.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbeza.lucid.mobile.core.model.Image;

/**
 * An image as the grid, the pager and the full screen gallery show it: file name (relative to the
 * assets folder), HTML caption and file size. It travels in intents and arguments as a parcel.
 */
public class GalleryImage extends Image implements Parcelable {

    public static final Creator<GalleryImage> CREATOR = new Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(Parcel in) {
            return new GalleryImage(in.readString(), in.readString(), in.readInt());
        }

        @Override
        public GalleryImage[] newArray(int size) {
            return new GalleryImage[size];
        }
    };

    public GalleryImage(String filename, String caption, int size) {
        this.filename = filename;
        this.caption = caption;
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getFilename());
        dest.writeString(getCaption());
        dest.writeInt(getSize());
    }
}
