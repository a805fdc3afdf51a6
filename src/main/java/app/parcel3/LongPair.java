/*
 * Holds two immutable longs and writes them to a Parcel inside an object header, as fields 2 and 3
 * of 8 bytes each; ParcelCreator case 2 reads them back by those ids.
 */
package app.parcel3;

import android.os.Parcel;
import android.os.Parcelable;

import app.writer.ParcelWriter;
import app.model.ParcelableBase;

public final class LongPair extends ParcelableBase {
    public static final Parcelable.Creator<LongPair> CREATOR = new ParcelCreator(2);
    public final long first;
    public final long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelWriter.beginObjectHeader(20293, parcel);
        // These ids must match what the reader expects, because a field with any other id is
        // skipped and its value is left at 0.
        ParcelWriter.writeHeader(parcel, 2, 8);
        parcel.writeLong(this.first);
        ParcelWriter.writeHeader(parcel, 3, 8);
        parcel.writeLong(this.second);
        ParcelWriter.finishObjectHeader(start, parcel);
    }
}
