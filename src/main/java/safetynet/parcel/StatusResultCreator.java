/*
 * Rebuilds a zzh object from a safe-parcel stream holding an int at field id 2 and a boolean at
 * field id 3, skipping other ids and leaving 0 and false when a field is missing.
 */
package safetynet.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.safetynet.zzh;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and returns the offset where this object's data stops.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int statusCode = 0;
        boolean enabled = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    statusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    enabled = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws unless the last field ended exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzh(statusCode, enabled);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzh[size];
    }
}
