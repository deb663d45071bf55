/*
 * Hosts the reminder dialog for shared content. Once the view exists it passes the fragment
 * arguments to the presenter's share handling, and it reruns that handling after the
 * audio-permission request is granted.
 */
package app.reminder;

import android.os.Bundle;
import android.view.View;

import com.fendetix.remindee.ui.reminder_dialog.base.BaseReminderDialogFragment;

public class ReminderDialogFragment extends BaseReminderDialogFragment<ReminderDialogView, ReminderDialogPresenter> implements ReminderDialogView {
   @Override
   protected void onPermissionGranted(int requestCode, String[] permissions) {
      // Only REQ_AUDIO_PERMISSION reruns share handling. The grant result is not read here, because
      // handleShareIntent checks storage permission again.
      if (requestCode == REQ_AUDIO_PERMISSION) {
         getPresenter().handleShareIntent(this, getArguments());
      }
   }

   @Override
   public ReminderDialogPresenter createPresenter() {
      return new ReminderDialogPresenter();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      getPresenter().handleShareIntent(this, getArguments());
   }

   @Override
   public void setTitleIfEmpty(String title) {
      // Fills only an empty title field, so a title the user has already typed, or one set
      // earlier, is kept when a fetched page title arrives later.
      if (this.title.getText().toString().isEmpty()) {
         this.title.setText(title);
      }
   }
}
