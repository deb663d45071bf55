package diagnostics.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.FavaDiagnosticsEntity;

import parcel.ParcelReader;

/**
 * Rebuilds a FavaDiagnosticsEntity from a parcel of id-tagged fields that runs up to a recorded
 * end offset.
 */
public final class DiagnosticsEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readEndPosition(parcel);
        int errorId = 0;
        String packageName = null;
        int gmsCoreVersion = 0;
        // Fields may come in any order, and ids not listed are skipped. A field absent from the
        // parcel keeps its default of 0 or null.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    errorId = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    packageName = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    gmsCoreVersion = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.finishObject(parcel, end);
        return new FavaDiagnosticsEntity(errorId, packageName, gmsCoreVersion);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FavaDiagnosticsEntity[i];
    }
}
