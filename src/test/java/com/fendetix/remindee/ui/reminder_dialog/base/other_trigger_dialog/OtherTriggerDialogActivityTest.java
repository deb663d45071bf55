/*
 * Drives the trigger-picking dialog through the platform's Bluetooth and Wi-Fi shadows and checks
 * what it lists and returns. Each test first prepares the shadowed adapter or Wi-Fi manager, then
 * opens the dialog. The dialog's first list holds the two trigger types, and tapping one replaces
 * that list with the devices of that type. Choosing a device finishes the activity with RESULT_OK
 * and the extras TRIGGER_TYPE and TRIGGER_ID, the same extras the create dialog test feeds back as
 * a trigger result. The list and waiting helpers come from the place search and create dialog
 * tests, so rows are read through the same forced layout and looper idling.
 */
package com.fendetix.remindee.ui.reminder_dialog.base.other_trigger_dialog;

import static com.fendetix.remindee.ui.reminder_dialog.create.CreateReminderDialogActivityTest.tap;
import static com.fendetix.remindee.ui.reminder_dialog.place_search.PlaceSearchActivityTest.list;
import static com.fendetix.remindee.ui.reminder_dialog.place_search.PlaceSearchActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendetix.remindee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.ids.ViewIds;

/**
 * The other-trigger dialog lists Bluetooth and Wi-Fi; choosing one lists its devices from the
 * platform (its shadows here), the connected one first, and choosing a device returns it.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherTriggerDialogActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The Wi-Fi manager whose shadow the Wi-Fi tests fill with networks, or strip of its
     * permission, before the dialog opens.
     */
    private final WifiManager wifi = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);

    /**
     * A row's label is its last view.
     */
    private static List<String> rows(Activity activity) {
        List<String> labels = new ArrayList<>();
        // list(activity) lays the list out again on every call, so both the count and each child
        // come from a fresh layout pass.
        for (int i = 0; i < list(activity).getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list(activity).getChildAt(i);
            // Every row read here must end in a TextView holding its label, or the cast throws.
            labels.add(((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString());
        }
        return labels;
    }

    /**
     * Opens the dialog and taps the type row (0 Bluetooth, 1 Wi-Fi).
     */
    private static Activity chooseType(int row) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(OtherTriggerDialogActivity.class).setup().get();
        // The type rows must exist before the tap, because tap asserts that the view is shown and
        // has a width.
        waitUntil(() -> rows(activity).size() == 2);
        tap(list(activity).getChildAt(row));
        return activity;
    }

    private static void assertChosen(Activity activity, int row, String type, String id) {
        tap(list(activity).getChildAt(row));
        // The result is read from the activity's shadow, since the activity sets it and finishes
        // rather than returning anything.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(type, result.getStringExtra("TRIGGER_TYPE"));
        assertEquals(id, result.getStringExtra("TRIGGER_ID"));
    }

    @Test
    public void wifiListsTheConnectedNetworkFirstAndReturnsTheChosenOne() throws InterruptedException {
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"Home\"";
        WifiConfiguration office = new WifiConfiguration();
        office.SSID = "\"Office\"";
        // Home is added first and Office second, and the connection info points at Office's id, so
        // Office is the connected network.
        int homeId = wifi.addNetwork(home);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(wifi.addNetwork(office));
        shadowOf(wifi).setConnectionInfo(info);

        Activity activity = chooseType(1);
        waitUntil(() -> rows(activity).size() == 2);
        // The SSIDs are stored in quotes, yet the labels must show the bare names; the connected
        // network comes first and carries the suffix.
        assertEquals(Arrays.asList("Office (connected)", "Home"), rows(activity));
        assertEquals(app.getString(R.string.trigger_select_wifi), ((TextView) activity.findViewById(R.id.dialog_title)).getText().toString());
        // Row 1 is Home, so the returned id must be the network id that addNetwork gave Home, as a
        // string.
        assertChosen(activity, 1, "WIFI", String.valueOf(homeId));
    }

    @Test
    public void bluetoothListsThePairedDevicesAndReturnsTheChosenOne() throws InterruptedException {
        BluetoothDevice car = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        BluetoothDevice speaker = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
        shadowOf(car).setName("Car");
        shadowOf(speaker).setName("Speaker");
        shadowOf(speaker).setConnected(true);
        // The devices are handed over as an unordered set; with only two devices, the
        // connected-first rule alone fixes the expected order.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(car, speaker)));

        Activity activity = chooseType(0);
        waitUntil(() -> rows(activity).size() == 2);
        assertEquals(Arrays.asList("Speaker (connected)", "Car"), rows(activity));
        // Row 1 is Car, and a Bluetooth trigger is identified by its hardware address.
        assertChosen(activity, 1, "BLUETOOTH", "00:11:22:33:44:55");
    }

    @Test
    public void bluetoothIsUnsupportedWithoutAnAdapter() throws InterruptedException {
        // Makes the shadowed platform report no Bluetooth support before the dialog is built.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        Activity activity = Robolectric.buildActivity(OtherTriggerDialogActivity.class).setup().get();
        waitUntil(() -> rows(activity).size() == 2);
        // The type list still has two rows, but the Bluetooth row shows the not-supported message
        // and takes no taps.
        assertEquals(app.getString(R.string.trigger_not_supported, app.getString(R.string.other_trigger_bluetooth)), rows(activity).get(0));
        assertFalse(list(activity).getChildAt(0).isClickable());
    }

    @Test
    public void wifiLoadErrorShowsTheWifiMessage() throws InterruptedException {
        // Without the Wi-Fi state permission the network load fails, so the progress label must
        // show the Wi-Fi error instead of a list.
        shadowOf(wifi).setAccessWifiStatePermission(false);
        TextView label = chooseType(1).findViewById(ViewIds.progress_label);
        waitUntil(() -> label.getText().toString().equals(app.getString(R.string.error_loading_wifi_networks)));
    }
}
