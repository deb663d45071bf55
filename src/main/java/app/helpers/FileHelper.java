/*
 * Handles files attached to reminders. It deletes content URIs, keeps per-category media folders
 * under the app's private files directory, and opens files through a chooser. It also turns a
 * picked URI into one the app can read later. resolveUri is the entry point for that last job.
 * Below the P check, a URI from outside the app's file provider is used directly only if a
 * persisted read grant for it exists. Otherwise copyUriInBackground copies the content into the
 * media folder and emits the file provider URI of the copy. Both paths return an Observable of
 * Result that subscribes on the computation scheduler.
 */
package app.helpers;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.FileUriExposedException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.fendetix.remindee.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import utils.BuildChecks;
import utils.IntentHelper;
import io.reactivex.schedulers.Schedulers;
import media.UriMimeTypes;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import results.Result;

public class FileHelper {
    private static final String TAG = "FileHelper";

    /**
     * Each constant's lower-cased name is the folder name getMediaDir uses, so IMAGES maps to an
     * "images" folder inside the files directory.
     */
    public enum MediaCategory {
        IMAGES,
        VIDEOS,
        FILES,
        RINGTONES
    }

    public static boolean deleteUri(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        int numDeleted = contentResolver.delete(uri, null, null);

        return numDeleted > 0;
    }

    public static File getMediaDir(Context context, MediaCategory mediaCategory) {
        File mediaDir = new File(context.getFilesDir(), mediaCategory.name().toLowerCase());

        // The folder is created on first use. A single mkdir level is enough because getFilesDir
        // returns a directory that already exists.
        if (!mediaDir.exists()) {
            mediaDir.mkdir();
        }

        return mediaDir;
    }

    /**
     * Any FileProvider failure, such as a file outside the configured paths, is logged and turned
     * into null, so callers must handle a null URI.
     */
    public static Uri getFileUri(Context context, String fileProvider, File file) {
        try {
            return FileProvider.getUriForFile(context, fileProvider, file);

        } catch (Exception ex) {
            ex.printStackTrace();

        }

        return null;
    }

    /**
     * Emits a single Result whose URI is null when the copy failed; no onComplete is sent here.
     */
    private static void emitCopiedUri(Context context, Uri sourceUri, MediaCategory mediaCategory, ObservableEmitter<Result<Uri>> emitter) {
        Uri copiedUri = copyUriToAppStorage(context, sourceUri, mediaCategory);
        emitter.onNext(new Result<>(copiedUri));
    }

    public static void openFile(Context context, Uri fileUri, String fileName, String sourceDevice) {
        // Opening and closing a stream first checks that the URI can still be read. A
        // FileNotFoundException stops here with a toast instead of launching the chooser.
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(fileUri);
            inputStream.available();

            // close stream
            inputStream.close();

        } catch (Exception e) {
            if (e instanceof FileNotFoundException) {
                // If the file was recorded on another known device (sourceDevice set, not
                // "unknown", and not this device's id), the toast says it is on another device.
                // Otherwise it says the file was not found.
                if (!TextUtils.isEmpty(sourceDevice)
                        && !sourceDevice.equals("unknown")
                        && !sourceDevice.equals(DeviceInfo.getDeviceId(context))) {

                    Toast.makeText(context, context.getString(R.string.file_on_other_device, fileName), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.file_not_found, fileName), Toast.LENGTH_SHORT).show();
                }

                return;

            } else {
                // Any other failure of the readability check is only logged, and the chooser is
                // still launched.
                e.printStackTrace();
            }
        }

        Intent openIntent = IntentHelper.createViewIntent(fileUri);
        Intent chooser = Intent.createChooser(openIntent, context.getString(R.string.open_with));

        try {
            // NEW_TASK is added because the given context may not be an Activity.
            context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        } catch (Exception ex) {
            ex.printStackTrace();
            // Access problems (a SecurityException, or a FileUriExposedException on Q and later)
            // get the file-access message; anything else gets the generic error.
            if (ex instanceof SecurityException
                    || (BuildChecks.isAtLeastQ() && ex instanceof FileUriExposedException)) {
                Toast.makeText(context, R.string.error_file_access, Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(context, R.string.error_unknown, Toast.LENGTH_LONG).show();
            }
        }
    }

    private static Uri copyUriToAppStorage(Context context, Uri sourceUri, MediaCategory mediaCategory) {
        // copy the file to app data dir
        try {
            String displayName = UriMimeTypes.getDisplayName(context, sourceUri, true);
            File mediaDir = getMediaDir(context, mediaCategory);
            // Only the last path segment of the display name is kept. The canonical-parent check
            // then rejects any name that would still resolve outside the media folder, such as
            // "..". It throws SecurityException, which the outer catch turns into null.
            File destinationFile = new File(mediaDir, new File(displayName).getName());

            File parentDir = destinationFile.getCanonicalFile().getParentFile();
            if (parentDir == null || !parentDir.equals(mediaDir.getCanonicalFile())) {
                throw new SecurityException("Invalid file name: " + displayName);
            }

            final OutputStream output = new FileOutputStream(destinationFile);
            BufferedInputStream input = null;

            try {
                // Copies in 4 KB chunks, read through a 32 KB buffered stream, until read returns
                // -1.
                final byte[] buffer = new byte[4 * 1024]; // or other buffer size

                InputStream inputStream = context.getContentResolver().openInputStream(sourceUri);

                input = new BufferedInputStream(inputStream, 32768);

                int read;

                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }

                output.flush();

            } catch (Exception e) {
                e.printStackTrace();
                // A failed copy gives null, not the URI of an empty or cut-off file.
                if (input != null) {
                    input.close();
                }
                return null;

            } finally {
                // The output file is closed on both the success and the failure path.
                output.close();
            }

            if (input != null) {
                input.close();
            }

            // The result is a file provider URI for the copy rather than a file path, so other
            // apps can be given access to it.
            return FileHelper.getFileUri(context, "com.fendetix.remindee.fileprovider", destinationFile);

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static Observable<Result<Uri>> copyUriInBackground(Context context, Uri sourceUri, MediaCategory category) {
        Observable<Result<Uri>> task = Observable.create(emitter ->
                FileHelper.emitCopiedUri(context, sourceUri, category, emitter)
        );

        // Nothing runs until the Observable is subscribed; the copy then runs on the computation
        // scheduler.
        return task.subscribeOn(Schedulers.computation());
    }

    @SuppressLint("NewApi")
    public static Observable<Result<Uri>> resolveUri(Context context, MediaCategory category, Uri resourceUri, boolean canPersist) {
        Observable<Result<Uri>> task = null;

        // Only before P, and only for URIs from another provider, does the code look for a
        // persisted grant; any other URI is returned unchanged.
        if (BuildChecks.isBeforeP() && !resourceUri.getAuthority().equals("com.fendetix.remindee.fileprovider")) {
            if (canPersist) {
                // take permission to access content...
                try {
                    // A failed persist is only logged. The search below then finds no grant for
                    // this URI, which leads to a local copy.
                    context.getContentResolver().takePersistableUriPermission(resourceUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }

            List<UriPermission> uriPermissions = context.getContentResolver().getPersistedUriPermissions();

            if (uriPermissions != null) {
                // Grants are matched by exact Uri equality, and the first match ends the search.
                for (UriPermission uriPermission : uriPermissions) {

                    if (uriPermission != null
                            && uriPermission.getUri() != null
                            && uriPermission.getUri().equals(resourceUri)) {

                        Log.d(TAG, "Permission for uri + " + resourceUri.getPath() + " was granted..");

                        // uri was given permission, so just use that..
                        task = Observable.just(new Result<>(resourceUri));
                        break;
                    }
                }
            }

            // if we can't find the persisted permission, copy the file locally
            if (task == null) {
                Log.d(TAG, "Saving file locally..");
                task = FileHelper.copyUriInBackground(context, resourceUri, category);
            }

        } else {
            // uri is in app's file provider or needs no persisted permission
            task = Observable.just(new Result<>(resourceUri));

            Log.d(TAG, "Uri permission not required..");
        }

        return task.subscribeOn(Schedulers.computation());
    }
}
