package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for androidx.versionedparcelable.ParcelImpl: a Parcelable carrying one parcelled
 * value, read back from a parcel and written into one as it was.
 */
public class ParcelImpl implements Parcelable {
    private final Parcelable item;

    public ParcelImpl(Parcel in) {
        item = in.readParcelable(ParcelImpl.class.getClassLoader(), Parcelable.class);
    }

    /** The value carried. */
    public Parcelable getItem() {
        return item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(item, flags);
    }
}
