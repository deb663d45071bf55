/*
 * Reads WifiManager through the application context for the trigger screens. A network is
 * identified by its networkId as a string, so matching is exact string equality, and its name is
 * its SSID with the surrounding quotes removed. The two streams defer their read to subscription
 * through fromCallable and use Result for the case with no connection. getDisplayName reads the
 * saved list again on every call.
 */
package triggers;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import results.Result;

/**
 * Wi-Fi networks a reminder can wait for, read from the platform's WifiManager. A network's id is
 * its saved configuration's network id, as text.
 */
public class WifiTriggerSupport {

    /**
     * A saved network: its id and its SSID without the quotes.
     */
    public static class WifiNetwork {
        private final String id;
        private final String name;

        WifiNetwork(WifiConfiguration configuration) {
            // The networkId becomes text, for example 3 becomes "3", and getDisplayName compares
            // ids in this form.
            id = String.valueOf(configuration.networkId);
            // A null SSID becomes an empty name. The length test keeps a lone quote character,
            // which both starts and ends with a quote, from being cut to an invalid range. So
            // "\"Office\"" gives Office, while a single quote mark stays as it is.
            String ssid = configuration.SSID != null ? configuration.SSID : "";
            name = ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    private static WifiManager getWifiManager(Context context) {
        // The manager comes from the application context, so it is not tied to a short-lived
        // activity context.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The network the device is connected to; empty when it is connected to none.
     */
    public static ObservableSource<Result<WifiInfo>> getConnectedNetwork(Context context) {
        return Observable.fromCallable(() -> {
            WifiInfo info = getWifiManager(context).getConnectionInfo();
            // WifiInfo reports networkId -1 when the device is not associated with a network, so
            // that info is returned as an empty Result.
            return new Result<>(info != null && info.getNetworkId() != -1 ? info : null);
        });
    }

    public static ObservableSource<List<WifiNetwork>> getSavedNetworks(Context context) {
        return Observable.fromCallable(() -> readSavedNetworks(context));
    }

    /**
     * None while Wi-Fi is off.
     */
    private static List<WifiNetwork> readSavedNetworks(Context context) {
        List<WifiNetwork> networks = new ArrayList<>();
        List<WifiConfiguration> configurations = getWifiManager(context).getConfiguredNetworks();
        // getConfiguredNetworks can return null, and that case yields an empty list rather than an
        // error.
        if (configurations != null) {
            for (WifiConfiguration configuration : configurations) {
                networks.add(new WifiNetwork(configuration));
            }
        }
        return networks;
    }

    /**
     * The saved network's name, or null when no saved network has that id.
     */
    public static String getDisplayName(Context context, String id) {
        // The list is read afresh on each call. A null id equals no network's id, so it gives
        // null.
        for (WifiNetwork network : readSavedNetworks(context)) {
            if (network.getId().equals(id)) {
                return network.getName();
            }
        }
        return null;
    }
}
