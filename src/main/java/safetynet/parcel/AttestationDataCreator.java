package safetynet.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.safetynet.zza;

import parcel.ParcelReader;

/**
 * Reads only field id 2, the attestation result string, and skips every other id, including 1.
 */
public final class AttestationDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readEndPosition(parcel);
        String attestationResult = null;
        // If id 2 occurs twice, the later value wins. If it never occurs, the result stays null.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            if (ParcelReader.getFieldId(header) != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                attestationResult = ParcelReader.readString(parcel, header);
            }
        }
        ParcelReader.finishObject(parcel, end);
        return new zza(attestationResult);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zza[i];
    }
}
