/*
 * Loads what the trigger dialog shows and pushes it into the TriggerView. Trigger types come
 * straight from the enum. Wi-Fi networks and Bluetooth devices come from zipping the connected
 * entry with the saved or paired list on an IO thread; buildWifiItems or buildBluetoothItems then
 * sort them and wrap each in a TriggerItem. Results and errors arrive on the main thread, where
 * the list is filled, titled and its progress hidden, or an error message is shown. Each load
 * first clears the view, so the lists replace one another.
 */
package com.fendetix.remindee.ui.reminder_dialog.base.other_trigger_dialog;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import mvp.BasePresenter;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.TriggerType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import triggers.BluetoothTriggerSupport;
import results.Result;
import triggers.WifiTriggerSupport;

class TriggerPresenter extends BasePresenter<TriggerView> {


    // The currently connected network sorts first, the rest by name.
    private static int compareWifiNetworks(String connectedId, WifiTriggerSupport.WifiNetwork n1, WifiTriggerSupport.WifiNetwork n2) {

        // A null or empty connectedId skips the connected check, so ordering falls back to names
        // alone.
        if (!TextUtils.isEmpty(connectedId)) {
            if (n1.getId().equalsIgnoreCase(connectedId)) {
                return -1;
            } else if (n2.getId().equalsIgnoreCase(connectedId)) {
                return 1;
            }
        }
        // Names are lowercased before comparing, so "cafe" sorts before "Home" even though
        // uppercase letters would otherwise sort first.
        return n1.getName().toLowerCase().compareTo(n2.getName().toLowerCase());
    }


    // The currently connected device sorts first, the rest by name.
    private static int compareBluetoothDevices(String connectedAddress, BluetoothTriggerSupport.BluetoothDeviceInfo device1, BluetoothTriggerSupport.BluetoothDeviceInfo device2) {

        if (!TextUtils.isEmpty(connectedAddress)) {
            if (device1.getAddress().equalsIgnoreCase(connectedAddress)) {
                return -1;
            } else if (device2.getAddress().equalsIgnoreCase(connectedAddress)) {
                return 1;
            }
        }
        return device1.getName().toLowerCase().compareTo(device2.getName().toLowerCase());
    }

    private static List buildWifiItems(Result<WifiInfo> result, List<WifiTriggerSupport.WifiNetwork> networks) {
        // The connected id is the WifiInfo network id as a string, matched against each network's
        // getId, and an empty result leaves it null so nothing is marked connected. Example:
        // connected id "3" with networks (1, "Home"), (3, "cafe") and (2, "Office") gives cafe
        // (connected), then Home, then Office.
        String connectedSsid = result.isEmpty() ? null : String.valueOf(result.getValue().getNetworkId());
        List items = new ArrayList();
        // The sort happens in place on the list passed in.
        Collections.sort(networks, (n1, n2) -> compareWifiNetworks(connectedSsid, n1, n2));
        for (WifiTriggerSupport.WifiNetwork network : networks) {
            items.add(new TriggerItem(TriggerType.WIFI, network,
                    !TextUtils.isEmpty(connectedSsid) ? connectedSsid.equals(network.getId()) : false));
        }
        return items;
    }

    private static List buildBluetoothItems(Result<BluetoothDevice> result, List<BluetoothTriggerSupport.BluetoothDeviceInfo> networks) {
        List items = new ArrayList();
        // Same scheme as buildWifiItems, keyed on the connected device's address: a paired device
        // with that address sorts first and is marked connected.
        String connectedAddress = result.isEmpty() ? null : result.getValue().getAddress();
        Collections.sort(networks, (n1, n2) -> compareBluetoothDevices(connectedAddress, n1, n2));
        for (BluetoothTriggerSupport.BluetoothDeviceInfo device : networks) {
            items.add(new TriggerItem(TriggerType.BLUETOOTH, device,
                    !TextUtils.isEmpty(connectedAddress) ? connectedAddress.equals(device.getAddress()) : false));
        }
        return items;
    }


    public void loadTriggerTypes() {
        getView().clear();
        getView().showProgress();
        getView().addItems(Arrays.asList(TriggerType.values()));
        getView().hideProgress();
    }


    public void loadWifiNetworks(Context context) {
        getView().clear();
        getView().showProgress();

        // zip waits for one value from each source and combines the first pair. subscribeOn moves
        // the queries to an IO thread, and observeOn brings the result back to the main thread for
        // the view calls.
        Observable.zip(WifiTriggerSupport.getConnectedNetwork(context),
                WifiTriggerSupport.getSavedNetworks(context),
                (connectedNetwork, availableNetworks) -> buildWifiItems(connectedNetwork, availableNetworks))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(triggers -> showWifiNetworks(context, triggers), this::onWifiError);
    }

    private void showWifiNetworks(Context context, List triggers) {
        getView().showTitle(context.getString(R.string.trigger_select_wifi));
        getView().addItems(triggers);
        getView().hideProgress();
    }

    /**
     * The stack trace is printed, and the view shows the Wi-Fi error message.
     */
    private void onWifiError(Throwable error) {
        error.printStackTrace();
        getView().showError(R.string.error_loading_wifi_networks);
    }


    public void loadBluetoothDevices(Context context) {
        getView().clear();
        getView().showProgress();

        Observable.zip(BluetoothTriggerSupport.getConnectedDevice(context),
                BluetoothTriggerSupport.getPairedDevices(context),
                (connectedDevice, pairedDevices) -> buildBluetoothItems(connectedDevice, pairedDevices))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(triggers -> showBluetoothDevices(context, triggers), this::onBluetoothError);
    }

    private void showBluetoothDevices(Context context, List triggers) {
        getView().showTitle(context.getString(R.string.trigger_select_bluetooth));
        getView().addItems(triggers);
        getView().hideProgress();
    }

    private void onBluetoothError(Throwable error) {
        error.printStackTrace();
        getView().showError(R.string.error_loading_bluetooth_devices);
    }
}
