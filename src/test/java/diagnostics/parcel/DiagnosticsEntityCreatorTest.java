/*
 * Checks DiagnosticsEntityCreator against the library's own FavaDiagnosticsEntity: an entity is
 * marshalled to bytes, read back through the creator, and marshalled again. Equal bytes show the
 * creator reads every field the library writes, in the same layout.
 */
package diagnostics.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.android.gms.common.server.FavaDiagnosticsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The creator reads the entity that the library writes in SafeParcelable form: written again, it
 * gives the same bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsEntityCreatorTest {

    /**
     * Marshals into a fresh Parcel and recycles it, returning only the raw bytes so that two
     * writes can be compared.
     */
    private static byte[] write(FavaDiagnosticsEntity entity) {
        Parcel parcel = Parcel.obtain();
        entity.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    @Test
    public void readsWhatTheLibraryWrites() {
        byte[] bytes = write(new FavaDiagnosticsEntity(1, "com.example", 3));
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end of the data, so it is reset to 0 before the
        // creator reads.
        parcel.setDataPosition(0);

        FavaDiagnosticsEntity read = (FavaDiagnosticsEntity) new DiagnosticsEntityCreator().createFromParcel(parcel);

        // zab is checked directly because the package name is the one string passed to the
        // constructor.
        assertEquals("com.example", read.zab);
        // Writing the read entity must give exactly the original bytes, so every field survives
        // the round trip.
        assertArrayEquals(bytes, write(read));
        parcel.recycle();
    }
}
