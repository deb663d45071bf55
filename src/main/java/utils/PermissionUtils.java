/*
 * Wraps ContextCompat's permission check and the fragment's request flow in two static helpers.
 * requestPermission either requests at once or first shows a rationale dialog. That dialog's
 * buttons lead to the same request or to a made-up denial, so the fragment handles both outcomes
 * in its one onRequestPermissionsResult.
 */
package utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Checks and requests runtime permissions for fragments.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        // Only PERMISSION_GRANTED counts; every other result gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permission; the result reaches the fragment's onRequestPermissionsResult with
     * the request code. When the system wants a rationale, a dialog with the given theme, title,
     * message and buttons comes first, and rejecting it reports the permission as denied.
     */
    public static void requestPermission(Fragment fragment, String permission, int requestCode,
                                         int messageRes, int themeRes, int titleRes,
                                         int acceptRes, int rejectRes) {
        String[] permissions = {permission};
        // The system asks for no rationale on a first request or after the user chose never to be
        // asked again, so in those cases the request goes straight out.
        if (!fragment.shouldShowRequestPermissionRationale(permission)) {
            fragment.requestPermissions(permissions, requestCode);
            return;
        }
        // The dialog cannot be cancelled, so it ends only through one of its two buttons and the
        // fragment always gets an answer. Rejecting calls the fragment's callback directly, with
        // one DENIED entry matching the one-element permissions array.
        new AlertDialog.Builder(fragment.requireContext(), themeRes)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(acceptRes, (dialog, which) -> fragment.requestPermissions(permissions, requestCode))
                .setNegativeButton(rejectRes, (dialog, which) -> fragment.onRequestPermissionsResult(requestCode,
                        permissions, new int[]{PackageManager.PERMISSION_DENIED}))
                .setCancelable(false)
                .show();
    }
}
