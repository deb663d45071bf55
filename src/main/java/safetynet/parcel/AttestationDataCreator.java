/*
 * Rebuilds a zza object from a safe-parcel stream in which only the string at field id 2 is read.
 */
package safetynet.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.safetynet.zza;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AttestationDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String attestationResult = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Other ids are skipped by size; if field 2 appears twice the last value wins, and if
            // it is absent the string stays null.
            if (SafeParcelReader.getFieldId(header) != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                attestationResult = SafeParcelReader.createString(parcel, header);
            }
        }
        // Throws unless the read position lands exactly on end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zza(attestationResult);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zza[size];
    }
}
