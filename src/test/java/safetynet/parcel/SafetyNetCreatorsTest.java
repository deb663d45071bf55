/*
 * write lets a value serialise itself into a pooled Parcel and copies the raw bytes out;
 * assertReadsBack loads those bytes into a second parcel, has the creator under test build an
 * object from them, and serialises that object again for a byte-for-byte comparison. The single
 * test runs this over five value types, with one HarmfulAppsData checked both alone and inside an
 * array.
 */
package safetynet.parcel;

import static org.junit.Assert.assertArrayEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.safetynet.HarmfulAppsData;
import com.google.android.gms.safetynet.zza;
import com.google.android.gms.safetynet.zzd;
import com.google.android.gms.safetynet.zzf;
import com.google.android.gms.safetynet.zzh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each creator reads back what the library's own object writes in SafeParcelable form: written
 * again, the result gives the same bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class SafetyNetCreatorsTest {

    /**
     * The bytes are copied out with marshall before recycle hands the parcel back to the pool,
     * since a recycled parcel must not be read again.
     */
    private static byte[] write(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    private static void assertReadsBack(Parcelable value, Parcelable.Creator<?> creator) {
        byte[] bytes = write(value);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // Rewinds to the start so the creator reads the fields from the first byte written.
        parcel.setDataPosition(0);
        Parcelable read = (Parcelable) creator.createFromParcel(parcel);
        parcel.recycle();
        // Comparing bytes rather than objects needs no equals on the result types, and any field
        // the creator skipped or misread changes the second write.
        assertArrayEquals(bytes, write(read));
    }

    @Test
    public void readsWhatTheLibraryWrites() {
        // The same instance goes into the array given to zzd below, so the nested array is read
        // back with known values.
        HarmfulAppsData app = new HarmfulAppsData("com.example.bad", new byte[] {1, 2, 3}, 4);

        assertReadsBack(new zza("jws"), new AttestationDataCreator());
        assertReadsBack(new zzf("token"), new StringDataCreator());
        assertReadsBack(app, new HarmfulAppsDataCreator());
        assertReadsBack(new zzd(42L, new HarmfulAppsData[] {app}, 2, true), new HarmfulAppsResultCreator());
        assertReadsBack(new zzh(7, true), new StatusResultCreator());
    }
}
