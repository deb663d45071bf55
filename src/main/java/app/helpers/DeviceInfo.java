/*
 * Builds a device identifier and a readable device name from system settings and Build fields.
 * Each has a chain of fallbacks that ends at the literal "Unknown".
 */
package app.helpers;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import utils.BuildChecks;

public class DeviceInfo {
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (TextUtils.isEmpty(deviceId)) {
            // try serial
            if (!BuildChecks.isAtLeastQ()) {
                // Build.SERIAL is read only below Android Q; on Q and later an empty ANDROID_ID
                // goes straight to "Unknown".
                deviceId = Build.SERIAL;
            }

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "Unknown";
            }
        }

        return deviceId;
    }

    public static String getDeviceName() {
        StringBuilder builder = new StringBuilder();

        String manufacturer = Build.MANUFACTURER;

        if (!TextUtils.isEmpty(manufacturer)) {
            builder.append(manufacturer);
        }

        String model = Build.MODEL;

        if (!TextUtils.isEmpty(model)) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(model);
        }

        // The name is the manufacturer and model joined by a space, so manufacturer M and model X
        // give "M X". PRODUCT is used only when both are empty.
        if (builder.length() == 0) {
            if (!TextUtils.isEmpty(Build.PRODUCT)) {
                builder.append(Build.PRODUCT);

            } else {
                builder.append("Unknown");
            }
        }

        return builder.toString();
    }
}
