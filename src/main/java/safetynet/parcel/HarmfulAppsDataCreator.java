/*
 * Rebuilds a HarmfulAppsData entry from a safe-parcel stream, reading a string at field id 2, a
 * byte array at 3 and an int at 4, and skipping any other id.
 */
package safetynet.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.safetynet.HarmfulAppsData;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class HarmfulAppsDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String apkPackageName = null;
        // These stay null, null and 0 when the matching field is absent.
        byte[] apkCertificateDigestSha256 = null;
        int apkCategory = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    apkPackageName = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    apkCertificateDigestSha256 = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 4:
                    apkCategory = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Skipping by the field's encoded size keeps the following headers aligned.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading overran or stopped short of end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new HarmfulAppsData(apkPackageName, apkCertificateDigestSha256, apkCategory);
    }

    @Override
    public final Object[] newArray(int size) {
        // Uses the same type that createFromParcel returns, so Parcel can fill typed arrays of it.
        return new HarmfulAppsData[size];
    }
}
