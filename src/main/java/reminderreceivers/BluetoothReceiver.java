/*
 * Handles an ACL-connected broadcast by firing the reminders whose trigger id equals the connected
 * device's hardware address. Disconnections and other actions are ignored.
 */
package reminderreceivers;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.fendetix.remindee.data.models.TriggerType;

/**
 * When a Bluetooth device connects, fires the reminders waiting for it.
 */
public class BluetoothReceiver extends TriggerReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra leaves device null, and then nothing fires.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction()) && device != null) {
            fireReminders(context, TriggerType.BLUETOOTH, device.getAddress());
        }
    }
}
