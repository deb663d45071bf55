/*
 * Rebuilds a zzd object from a safe-parcel stream: a long at field id 2, a typed array of
 * HarmfulAppsData at 3, an int at 4 and a boolean at 5, with any other id skipped. Fields that do
 * not appear keep the defaults set before the loop.
 */
package safetynet.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.safetynet.HarmfulAppsData;
import com.google.android.gms.safetynet.zzd;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class HarmfulAppsResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        long requestTimeMillis = 0;
        HarmfulAppsData[] harmfulAppsData = null;
        int scanStatus = 0;
        boolean beginScanDidFail = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    requestTimeMillis = SafeParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    // Each array element is decoded by HarmfulAppsData.CREATOR, so nested entries
                    // follow that type's own field layout.
                    harmfulAppsData = SafeParcelReader.createTypedArray(parcel, header, HarmfulAppsData.CREATOR);
                    break;
                case 4:
                    scanStatus = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    beginScanDidFail = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checked only after every field, including the nested array, has been consumed.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzd(requestTimeMillis, harmfulAppsData, scanStatus, beginScanDidFail);
    }

    @Override
    public final Object[] newArray(int size) {
        // Matches the type returned by createFromParcel.
        return new zzd[size];
    }
}
