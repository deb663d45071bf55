/*
 * Fires Wi-Fi reminders on a state broadcast by asking WifiManager for the current connection
 * instead of reading the intent. Any broadcast received while connected fires the reminders for
 * that network.
 */
package reminderreceivers;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fendetix.remindee.data.models.TriggerType;

/**
 * On a connectivity or Wi-Fi state change, fires the reminders waiting for the network the device
 * is connected to.
 */
public class WifiReceiver extends TriggerReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context keeps the service from being tied to the short-lived receiver
        // context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // getNetworkId is -1 when no configured network is connected, so disconnection broadcasts
        // fire nothing.
        if (info != null && info.getNetworkId() != -1) {
            // The trigger id is the network id as text, e.g. network 3 gives "3", and stored Wi-Fi
            // triggers must use the same form.
            fireReminders(context, TriggerType.WIFI, String.valueOf(info.getNetworkId()));
        }
    }
}
