/*
 * Rebuilds a zzf object from a safe-parcel stream in which only the string at field id 2 is read;
 * it stays null if missing.
 */
package safetynet.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.safetynet.zzf;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StringDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String jwsResult = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Unknown ids are skipped by size so the loop still reaches end.
            if (SafeParcelReader.getFieldId(header) != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                jwsResult = SafeParcelReader.createString(parcel, header);
            }
        }
        // Throws if the position is not exactly end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzf(jwsResult);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzf[size];
    }
}
