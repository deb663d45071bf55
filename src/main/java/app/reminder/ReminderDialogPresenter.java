/*
 * Turns a share request held in a Bundle into a reminder draft and later persists it.
 * handleShareIntent reads ACTION, TYPE and the stream or text extras. A stream becomes the draft's
 * media URI and gets a preview. Plain text becomes the draft's contents, and a web URL also starts
 * a page-title fetch whose result fills the view's title only if it is empty. persistReminder
 * resolves any media URI through FileHelper.resolveUri, gets the reminder from getReminderSingle,
 * saves it through ReminderRepository, passes it to ReminderAlarms and reports back on the main
 * thread. The persistable flag carries state from share handling to persisting.
 */
package app.reminder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.MediaType;
import com.fendetix.remindee.data.models.Reminder;

import app.helpers.CalendarUtils;
import app.helpers.DeviceInfo;
import app.helpers.FileHelper;
import app.helpers.ReminderAlarms;
import app.helpers.ReminderActions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import app.sync.ReminderRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;

import media.PreviewItems;
import media.ImagePreviewItem;
import media.FilePreviewItem;

import results.Result;

public class ReminderDialogPresenter extends com.fendetix.remindee.ui.reminder_dialog.base.ReminderDialogPresenter<ReminderDialogView> {
   /**
    * Set by processSharedFile and read by persistReminder, so it holds the value from the last
    * shared stream; it stays false while no stream has been handled.
    */
   private boolean persistable;

   private void onProcessedFileReady(PreviewItems.UriItem result) {
      if (getView() == null) return;

      getView().showPreview(result);
      getView().hideProgress();
   }

   private void onFileProcessingError(Throwable throwable) {
      throwable.printStackTrace();

      if (getView() == null) return;

      getView().hideProgress();
      getView().showFatalError(R.string.error_generic);
   }

   private void onReminderCreated(Reminder result) {
      if (getView() == null) return;

      getView().hideProgress();
      getView().showReminder(result);
   }

   private void onTitleLoaded(Result<String> res) {
      // An empty Result means no title was found. The null check covers a view that is gone by the
      // time the fetch completes.
      if (res.isEmpty() || getView() == null) return;
      getView().setTitleIfEmpty(res.getValue());
   }

   private static void logError(Throwable e) {
      e.printStackTrace();
   }

   private void handleSharedStream(Context context, Bundle bundle) {
      Uri sharedUri = bundle.getParcelable(Intent.EXTRA_STREAM);
      if (sharedUri != null) {
         // The flag is true whenever the IS_PERSISTABLE key exists, whatever it holds, so even a
         // false stored under that key counts as persistable.
         processSharedFile(context, R.string.progress_processing_file, sharedUri, bundle.containsKey("IS_PERSISTABLE"));
      }
   }

   void handleSharedText(Context context, Bundle bundle) {
      String text = bundle.getString(Intent.EXTRA_TEXT);
      if (!TextUtils.isEmpty(text)) {
         Log.d(TAG, "Received text: \"" + text + "\"..");

         // The view gets getContents() back from the draft rather than the raw text, so it shows
         // whatever applyContents stored.
         applyContents(getReminder(), text);
         getView().setContentsText(getReminder().getContents());

         // Only WEB_URL content starts extra work; every other type keeps the draft as set above.
         switch (getReminder().getContentType(context)) {
            case WEB_URL: {
               String url = ReminderActions.getContentUrl(context, getReminder());
               if (!TextUtils.isEmpty(url)) {
                  // logError only prints the stack trace, so a failed fetch leaves the title as it
                  // is.
                  addDisposable(ReminderActions.fetchPageTitle(context, url)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onTitleLoaded, ReminderDialogPresenter::logError));
               }
               break;
            }
            default:
               break;
         }
      } else {
         Log.d(TAG, "Text was empty, nothing doing..");
      }
   }

   @SuppressLint("NewApi")
   private void processSharedFile(Context context, int message, Uri sharedUri, boolean persistable) {
      getView().showProgress(message);
      Log.d(TAG, "Received a file with uri " + sharedUri.toString() + "..");

      // Kept for persistReminder, which passes it on to FileHelper.resolveUri when the reminder is
      // saved.
      this.persistable = persistable;

      getReminder().setMediaUri(sharedUri);

      Observable<PreviewItems.UriItem> loader;
      // The type is read after setMediaUri, so it reflects the shared file. IMAGE and VIDEO get an
      // image preview, and every other type gets a generic file preview.
      switch (getReminder().getContentType(context)) {
         case IMAGE:
         case VIDEO:
            loader = Observable.just(new ImagePreviewItem(sharedUri, null, null));
            break;
         default: {
            loader = Observable.just(new FilePreviewItem(context, sharedUri, null, null));
            break;
         }
      }

      // Observable.just emits the prebuilt item at once, so showPreview and then hideProgress run
      // on the main thread soon after showProgress.
      loader
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onProcessedFileReady, this::onFileProcessingError);
   }

   public void handleShareIntent(Fragment fragment, Bundle bundle) {
      // Null or empty arguments end in a fatal error before requireActivity is reached.
      if (bundle == null || bundle.isEmpty()) {
         getView().showFatalError(R.string.error_no_reminder_contents);
         return;
      }

      Context context = fragment.requireActivity();

      String action = bundle.getString("ACTION");
      String type = bundle.getString("TYPE");
      // A missing or empty TYPE is treated as text/plain, so a SEND that carries text but no type
      // still reaches handleSharedText.
      if (TextUtils.isEmpty(type)) {
         type = "text/plain";
      }

      // Any other action, and a SEND with neither a stream nor a text/plain type, is ignored and
      // no error is shown.
      if (Intent.ACTION_SEND.equals(action)) {
         if (bundle.containsKey(Intent.EXTRA_STREAM)) {
            // Stops when storage permission is not yet held. The fragment reruns this method from
            // onPermissionGranted for REQ_AUDIO_PERMISSION.
            if (!ensureStoragePermission(fragment)) return;
            handleSharedStream(context, bundle);
         } else if ("text/plain".equals(type)) {
            handleSharedText(context, bundle);
         }
      }
   }

   @Override
   protected void persistReminder(Context context) {
      Log.d(TAG, "Creating reminder for: " + CalendarUtils.formatDateTime(context, getCalendar()) + " ..");

      final Observable<Reminder> stream;
      // A draft with a media URI skips the empty-contents check, so a file alone is enough to
      // create a reminder.
      if (getReminder().getMediaUri() != null) {
         getView().showProgress(getReminder().getContentType(context) == MediaType.IMAGE
               ? R.string.progress_processing_image
               : R.string.progress_processing_file);

         // The folder comes from the content type. onMediaSaved swaps in the local URI before
         // createReminderFromDraft emits the draft itself.
         stream = FileHelper.resolveUri(context, getReminder().getContentType(context).getMediaFolder(), getReminder().getMediaUri(), persistable)
               .observeOn(AndroidSchedulers.mainThread())
               .doOnNext(r -> onMediaSaved(context, r))
               .flatMap(this::createReminderFromDraft);
      } else {
         if (TextUtils.isEmpty(getReminder().getContents())) {
            getView().showError(R.string.error_no_reminder_contents);
            return;
         }

         getView().showProgress(R.string.progress_creating_reminder);
         stream = Observable.just(getReminder());
      }

      // Both branches join here. getReminderSingle supplies the reminder, ReminderRepository saves
      // it, and ReminderAlarms receives each saved reminder before results switch to the main
      // thread. An error at any step ends in onReminderSaveError.
      stream.flatMap(r0 -> buildDeviceReminder(context, r0))
            .flatMap(this::prepareReminderRequest)
            .doOnNext(r -> saveReminderLocally(context, r))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onReminderCreated, this::onReminderSaveError);
   }

   private ObservableSource<Reminder> buildDeviceReminder(Context c, Reminder reminder) {
      return getReminderSingle(c);
   }

   private ObservableSource<Reminder> prepareReminderRequest(Reminder reminder) {
      return ReminderRepository.saveReminder(getReminder());
   }

   private static void saveReminderLocally(Context context, Reminder reminder) {
      ReminderAlarms.applyReminder(reminder, context);
   }

   private void onReminderSaveError(Throwable e) {
      if (getView() == null) return;

      getView().hideProgress();

      e.printStackTrace();
      getView().showError(R.string.error_generic);
   }

   private void onMediaSaved(Context context, Result<Uri> localUri) {
      if (localUri.isEmpty()) {
         // Throwing inside doOnNext turns an empty result into a stream error, so the chain stops
         // and onReminderSaveError shows the generic error.
         throw new RuntimeException("Unable to save file locally!!");
      } else {
         if (!localUri.getValue().equals(getReminder().getMediaUri())) {
            Log.d(TAG, "New uri is " + localUri.getValue() + "..");
         }

         getReminder().setMediaUri(localUri.getValue());
         getReminder().setDeviceNameWithMedia(DeviceInfo.getDeviceName());
         getReminder().setDeviceIdWithMedia(DeviceInfo.getDeviceId(context));

         getView().showProgress(R.string.progress_creating_reminder);
      }
   }

   /**
    * Ignores the file result and emits the current draft, whose URI onMediaSaved has already
    * updated.
    */
   private ObservableSource createReminderFromDraft(Result<Uri> fileResult) {
      return Observable.just(getReminder());
   }
}
