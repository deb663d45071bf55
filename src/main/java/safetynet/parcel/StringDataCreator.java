package safetynet.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.safetynet.zzf;

import parcel.ParcelReader;

/**
 * Reads only field id 2, the JWS result string, into a zzf and skips all other ids.
 */
public final class StringDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readEndPosition(parcel);
        String jwsResult = null;
        // A missing field leaves the result null. A repeated field keeps the last value.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            if (ParcelReader.getFieldId(header) != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                jwsResult = ParcelReader.readString(parcel, header);
            }
        }
        ParcelReader.finishObject(parcel, end);
        return new zzf(jwsResult);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzf[i];
    }
}
