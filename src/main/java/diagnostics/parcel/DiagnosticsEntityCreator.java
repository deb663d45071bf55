/*
 * Rebuilds a FavaDiagnosticsEntity from a safe-parcel stream: the object header gives the end
 * offset, each field header is read and dispatched by field id until that offset, and the
 * collected values go to the constructor.
 */
package diagnostics.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.FavaDiagnosticsEntity;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DiagnosticsEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the position just past this object's data.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults of 0 and null.
        int errorId = 0;
        String packageName = null;
        int gmsCoreVersion = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    errorId = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    packageName = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    gmsCoreVersion = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their encoded size, so the next header is read
                    // from the right place.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading stopped anywhere other than end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new FavaDiagnosticsEntity(errorId, packageName, gmsCoreVersion);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FavaDiagnosticsEntity[size];
    }
}
