/*
 * Reads the default BluetoothAdapter's bonded devices for the trigger screens. The two streams
 * read inside fromCallable, so the read happens at subscription on whatever scheduler the caller
 * chooses. Absence travels as an empty Result because a stream cannot emit null. Only
 * getDisplayName checks isSupported; the streams call the adapter without that check, so they
 * expect a device that has Bluetooth. getDisplayName reads synchronously on the calling thread.
 */
package triggers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import results.Result;

/**
 * Bluetooth devices a reminder can wait for: the devices paired with the platform's
 * BluetoothAdapter, known by their MAC address.
 */
public class BluetoothTriggerSupport {

    /**
     * A paired device: its address and its name (the address when it has none).
     */
    public static class BluetoothDeviceInfo {
        private final String address;
        private final String name;

        BluetoothDeviceInfo(BluetoothDevice device) {
            address = device.getAddress();
            // A device may report a null name, so the address stands in and the list label is
            // never null.
            name = device.getName() != null ? device.getName() : address;
        }

        public String getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * False on a device without Bluetooth.
     */
    public static boolean isSupported(Context context) {
        // The context is not used. The answer comes from the process-wide default adapter alone.
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    /**
     * The paired device that is connected now; empty when none is.
     */
    public static ObservableSource<Result<BluetoothDevice>> getConnectedDevice(Context context) {
        return Observable.fromCallable(() -> {
            for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
                // The first connected device in the bonded set is returned. getBondedDevices gives
                // a Set, so when several are connected, which one comes first is not defined here.
                if (device.isConnected()) {
                    return new Result<>(device);
                }
            }
            // An empty Result takes the place of null, which fromCallable must not return.
            return new Result<>(null);
        });
    }

    public static ObservableSource<List<BluetoothDeviceInfo>> getPairedDevices(Context context) {
        return Observable.fromCallable(() -> {
            List<BluetoothDeviceInfo> devices = new ArrayList<>();
            for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
                // Every bonded device is listed, connected or not.
                devices.add(new BluetoothDeviceInfo(device));
            }
            return devices;
        });
    }

    /**
     * The paired device's name, or null when Bluetooth is missing or no paired device has that address.
     */
    public static String getDisplayName(Context context, String address) {
        // Without this guard the default adapter below would be null.
        if (!isSupported(context)) {
            return null;
        }
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            // The comparison ignores case, so a stored address still matches when its letter case
            // differs from the platform's.
            if (device.getAddress().equalsIgnoreCase(address)) {
                return new BluetoothDeviceInfo(device).getName();
            }
        }
        return null;
    }
}
