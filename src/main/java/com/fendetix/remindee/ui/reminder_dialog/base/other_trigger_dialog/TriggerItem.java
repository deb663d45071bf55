/*
 * Pairs a trigger type with the Wi-Fi network or Bluetooth device it refers to, plus whether that
 * one is connected now, and builds the row label from them.
 */
package com.fendetix.remindee.ui.reminder_dialog.base.other_trigger_dialog;

import android.content.Context;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.TriggerType;

import triggers.BluetoothTriggerSupport;
import triggers.WifiTriggerSupport;

public class TriggerItem {

    public final TriggerType type;
    public final Object value;
    private final boolean connected;

    public TriggerItem(TriggerType type, Object data, boolean connected) {
        this.type = type;
        this.value = data;
        this.connected = connected;
    }

    public Object getValue() {
        return value;
    }

    /**
     * A connected item formats its name into the trigger_device_connected string, and an
     * unconnected one shows the bare name. Any type other than WIFI or BLUETOOTH gives "Unknown",
     * and a value that does not match its type fails the cast.
     */
    public String getLabel(Context context) {
        switch (type) {
            case WIFI:
                return connected ? context.getString(R.string.trigger_device_connected, (((WifiTriggerSupport.WifiNetwork) value).getName())) :
                        ((WifiTriggerSupport.WifiNetwork) value).getName();
            case BLUETOOTH:
                return connected ? context.getString(R.string.trigger_device_connected, (((BluetoothTriggerSupport.BluetoothDeviceInfo) value).getName())) :
                        ((BluetoothTriggerSupport.BluetoothDeviceInfo) value).getName();
        }

        return "Unknown";
    }

    public TriggerType getType() {
        return type;
    }
}
