/*
 * Drives the settings screen: it shows the list the presenter builds and turns row clicks into
 * presenter calls, a ringtone picker, an LED color dialog or a clipboard confirmation. It also
 * runs the sync sign-in flow behind the sign-in button. That flow goes through optional steps: a
 * sync intro activity, a login dialog, then a trial dialog, an upgrade dialog or the sign-in
 * activity, with activity results routed back by request code. The launch arguments UPGRADE and
 * ENABLE_SYNC change the flow, sending the first button tap to the purchase screen, or showing a
 * tutorial prompt and starting a trial without asking.
 */
package com.fendetix.remindee.ui.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.CirclePromptBackground;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendetix.remindee.App;
import com.fendetix.remindee.R;
import com.fendetix.remindee.ui.intro.SyncIntroActivity;
import com.fendetix.remindee.ui.purchase.PurchaseDialogActivity;
import com.fendetix.remindee.ui.sign_in.SignInActivity;

import uk.co.samuelwall.materialtaptargetprompt.extras.focals.CirclePromptFocal;

import app.helpers.TrialManager;

import app.list.BaseListFragment;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import app.sync.ReminderRepository;

import utils.BuildChecks;

public class SettingsFragment extends BaseListFragment<SettingsView, SettingsPresenter, SettingsAdapter, Object> implements SettingsAdapter.OnSettingClickListener, SettingsView, View.OnClickListener {

  private static final int REQUEST_LOGIN = 1001;
  private static final int REQUEST_RINGTONE = 1002;
  private static final int REQUEST_PURCHASE = 1003;
  /**
   * The presenter requests the storage permission with this same literal value, so
   * onRequestPermissionsResult matches it here.
   */
  private static final int REQUEST_PERMISSION = 1003;
  private static final int REQUEST_SYNC_INTRO = 1004;
  /**
   * Argument keys read through getArguments(); only their presence is checked, never their values.
   */
  public static final String UPGRADE = "UPGRADE";
  public static final String ENABLE_SYNC = "ENABLE_SYNC";

  /**
   * Bound by ButterKnife in onViewCreated, so these fields are null before that call.
   */
  @BindView(R.id.sign_in_btn)
  View signInBtn;
  @BindView(R.id.sign_in_text)
  TextView signInText;

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_settings;
  }

  @Override
  protected String getProgressText() {
    return getString(R.string.progress_more);
  }

  /**
   * Refresh requests from the base list fragment are ignored.
   */
  @Override
  public void onRefresh() {

  }

  private void showSignInTutorial() {
    // Highlights the sign-in button with a circular tap-target prompt, so it needs signInBtn bound
    // first.
    new MaterialTapTargetPrompt.Builder(requireActivity())
            .setTarget(signInBtn)
            .setPrimaryText(R.string.tutorial_tap_enable_sync_title)
            .setSecondaryText(R.string.tutorial_tap_enable_sync)
            .setPromptBackground(new CirclePromptBackground())
            .setPromptFocal(new CirclePromptFocal())
            .show();
  }

  /**
   * Re-registers the click listener and picks the button icon and text from login and trial state.
   * When logged out it shows the sync offer. When logged in it shows the expired label if there is
   * no access while isTrialActive is true, and the logout label otherwise.
   */
  private void updateSignInButton() {
    signInBtn.setOnClickListener(this);
    if (ReminderRepository.isLoggedIn()) {
      if (!TrialManager.hasAccess() && TrialManager.isTrialActive(requireActivity())) {
        signInText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_google, 0, 0, 0);
        signInText.setText(R.string.sync_expired_btn);
      }
      else {
        signInText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_logout, 0, 0, 0);
        signInText.setText(R.string.sync_logout);
      }
    }
    else {
      signInText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_google, 0, 0, 0);
      signInText.setText(R.string.sync_across);
    }
  }

  @Override
  public void onSettingClicked(SettingItem setting) {
    // Each row type maps to one action, and the item's checked flag is read as it stands at click
    // time.
    switch (setting.type) {
      case CUSTOM_RINGTONE:
        // Determine if we need to prompt for Storage permission
        if (!getPresenter().checkRingtonePermission(this)) return;

        // Setting a custom ringtone
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        // The picker hides the silent entry, offers the default one and lists notification sounds,
        // preselecting the saved URI when one exists.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.ringtone_picker_title));
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        Uri current = getPresenter().getRingtone();
        if (current != null) intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, current);
        // The chosen sound comes back to onActivityResult under REQUEST_RINGTONE.
        startActivityForResult(intent, REQUEST_RINGTONE);
        break;

      case CUSTOM_LED:
        getPresenter().showLedColorPicker(requireActivity());
        break;

      case CLIPBOARD:
        // From Oreo on, turning the clipboard setting on first needs the dialog's confirmation;
        // turning it off, or any change on older versions, is applied at once.
        if (BuildChecks.isOreoOrAbove() && setting.isChecked()) showClipboardDialog(setting);
        else getPresenter().applySetting(requireActivity(), setting.type, setting.isChecked());
        break;

      default:
        getPresenter().applySetting(requireActivity(), setting.type, setting.isChecked());
        break;
    }
  }

  @Override
  protected SettingsAdapter createAdapter() {
    SettingsAdapter adapter = new SettingsAdapter(requireActivity());
    adapter.setOnSettingClickListener(this);
    return adapter;
  }

  @Override
  public SettingsPresenter createPresenter() {
    return new SettingsPresenter();
  }

  /*  Settings Delegates  */


  @Override
  public void setRingtoneName(String name) {
    // A null item means the row is not in the list, so nothing is updated.
    SettingItem item = getAdapter().findSetting(SettingType.CUSTOM_RINGTONE);
    if (item != null) {
      item.setValue(name);
      getAdapter().updateItem(item);
    }
  }

  @Override
  public void setLedColor(int color, String name) {
    // On Oreo and above the LED row is never added, so item is null and the call does nothing.
    SettingItem item = getAdapter().findSetting(SettingType.CUSTOM_LED);
    if (item != null) {
      item.setValue(name);
      getAdapter().updateItem(item);
    }
  }

  /*  Results  */

  @SuppressLint("NewApi")
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case REQUEST_LOGIN:
        // Login result
        if (resultCode == Activity.RESULT_OK) {
          updateSignInButton();
        }
        break;

      case REQUEST_RINGTONE:
        // Set a ringtone
        if (resultCode == Activity.RESULT_OK) {
          // A null picked URI leaves the saved ringtone as it was.
          Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
          if (ringtone != null) {
            // True only when the result intent carries FLAG_GRANT_PERSISTABLE_URI_PERMISSION, and
            // the presenter passes this on to the file resolution step.
            boolean takeFlags = (data.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0;
            getPresenter().saveRingtone(requireActivity(), ringtone, takeFlags);
          }
        }
        break;

      case REQUEST_SYNC_INTRO:
        // User has viewed sync intro
        if (resultCode == Activity.RESULT_OK) {
          showLoginDialog();
        }
        break;

      case REQUEST_PURCHASE: // do nothing
        break;

      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  /*  Listeners */

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.sign_in_btn) {
      // Prompt the user to sign out or sign in, depending on current status
      if (getArguments() != null && getArguments().containsKey(UPGRADE)) {
        // Shortcut to the Purchase screen
        getArguments().remove(UPGRADE);
        // Removing the key makes this shortcut fire once, and later taps follow the normal login
        // or logout path.
        startActivityForResult(new Intent(requireActivity(), PurchaseDialogActivity.class), REQUEST_PURCHASE);
      }
      else if (ReminderRepository.isLoggedIn()) showLogoutDialog();
      else showLoginDialog();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions,
                                         int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PERMISSION:
        // Was the Storage permission granted to change the ringtone?
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // A fresh item is enough because the ringtone branch of onSettingClicked reads only the
          // type. With the permission now granted the check passes and the picker opens.
          onSettingClicked(new SettingItem(SettingType.CUSTOM_RINGTONE));
        }
        break;

      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  /*  Activity Methods    */

  @Override
  public void onResume() {
    super.onResume();
    // Rebinds position 0, the general header row, each time the screen resumes.
    getAdapter().notifyItemChanged(0);

    // Show Trial expired notice if necessary
    if (TrialManager.shouldShowTrialExpired(requireActivity())) {
      // The purchase screen's result is not acted on, since REQUEST_PURCHASE does nothing in
      // onActivityResult.
      startActivityForResult(TrialManager.createPurchaseIntent(requireActivity()), REQUEST_PURCHASE);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Views must be bound before updateSignInButton and the tutorial prompt touch signInBtn and
    // signInText.
    ButterKnife.bind(this, view);
    updateSignInButton();
    // Builds the rows at once and hands them to the adapter through the SettingsView callbacks.
    getPresenter().loadSettings(requireActivity());

    // Check for sign in tutorial request
    if (getArguments() != null && getArguments().containsKey(ENABLE_SYNC)) {
      showSignInTutorial();
    }
  }

  /*  Dialogs    */

  private void disableClipboardSetting(SettingItem item, DialogInterface dialog, int which) {
    // Cancelling the clipboard dialog unchecks the row and redraws it without saving, so the
    // stored setting keeps its earlier value.
    item.setChecked(false);
    getAdapter().updateItem(item);
  }

  /**
   * Dialog callbacks take (dialog, which) to match DialogInterface.OnClickListener, and those
   * arguments are ignored.
   */
  private void applySetting(SettingItem item, DialogInterface dialog, int which) {
    getPresenter().applySetting(requireActivity(), item.type, item.isChecked());
  }

  private void confirmLogout(DialogInterface dialog, int which) {
    // The button is refreshed right after sign-out so it switches back to the sync offer.
    ReminderRepository.signOut();
    updateSignInButton();
  }

  private void confirmLogin(DialogInterface dialog, int which) {
    // Check for sync trial
    if (!TrialManager.hasAccess()) {

      // Check if autolaunched from Tutorial before showing trial dialog
      if (getArguments() != null && getArguments().containsKey(ENABLE_SYNC)) {
        TrialManager.initTrial(App.getAppContext());
        startSignIn();
      }

      // Check if we have already initiated a sync trial
      else if (!TrialManager.isTrialing(requireActivity())) {
        showTrialSyncDialog();
      }

      // Trial is expired, show upgrade dialog
      else showUpgradeSyncDialog();
    }

    // We have access, proceed with login
    else startSignIn();
  }

  private void confirmTrialSync(DialogInterface dialog, int which) {
    // Starts the trial and then opens sign-in, the same two steps as the tutorial path in
    // confirmLogin.
    TrialManager.initTrial(App.getAppContext());
    startSignIn();
  }

  private void openPurchaseDialog(DialogInterface dialog, int which) {
    startActivityForResult(new Intent(requireActivity(), PurchaseDialogActivity.class), REQUEST_PURCHASE);
  }

  private void showClipboardDialog(SettingItem item) {
    // The dialog cannot be cancelled, so it closes only through OK, which applies the setting, or
    // Cancel, which unchecks the row.
    View view = getLayoutInflater().inflate(R.layout.dialog_clipboard, null);
    new AlertDialog.Builder(requireActivity()).setTitle(R.string.dialog_clipboard_service_title)
            .setView(view)
            .setCancelable(false)
            .setNegativeButton(android.R.string.cancel, (i, w)->{
              this.disableClipboardSetting(item, i, w);
            })
            .setPositiveButton(android.R.string.ok, (i, w)->{
              this.applySetting(item, i, w);
            })
            .show();
  }

  private void showLogoutDialog() {
    // Cancel just closes the dialog, and only the positive button signs out.
    new AlertDialog.Builder(requireActivity()).setCancelable(false)
      .setMessage(R.string.logout_confirm_msg)
      .setNegativeButton(android.R.string.cancel, null)
      .setPositiveButton(R.string.logout_confirm_positive, (i, w)->{
        this.confirmLogout(i, w);
      })
      .show();
  }

  private void showLoginDialog() {
    // Check to see if we should show the sync intro first
    if (!ReminderRepository.isSyncIntroShown(requireActivity())) {
      // An OK result from the intro comes back through onActivityResult, which calls this method
      // again.
      startActivityForResult(new Intent(requireActivity(), SyncIntroActivity.class), REQUEST_SYNC_INTRO);
    }

    // Intro already seen, show this dialog
    else {
      new AlertDialog.Builder(requireActivity()).setCancelable(false)
        .setMessage(R.string.login_dialog_msg)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(R.string.login_confirm_positive, (i, w)->{
          this.confirmLogin(i, w);
        })
        .show();
    }
  }

  private void showTrialSyncDialog() {
    // Go back closes the dialog with no trial started and the user still logged out.
    new AlertDialog.Builder(requireActivity()).setCancelable(false)
      .setTitle(R.string.trial_sync_dialog_title)
      .setMessage(getString(R.string.trial_sync_dialog_msg, 14))
      .setNegativeButton(R.string.go_back, null)
      .setPositiveButton(R.string.trial_sync_dialog_positive, (i, w)->{
        this.confirmTrialSync(i, w);
      })
      .show();
  }

  private void showUpgradeSyncDialog() {
    // The positive button opens the purchase screen, and its result is ignored.
    new AlertDialog.Builder(requireActivity()).setCancelable(false)
      .setTitle(R.string.upgrade_sync_dialog_title)
      .setMessage(R.string.upgrade_sync_dialog_msg)
      .setNegativeButton(R.string.no_thanks, null)
      .setPositiveButton(R.string.upgrade_sync_dialog_positive, (i, w)->{
        this.openPurchaseDialog(i, w);
      })
      .show();
  }

  private void startSignIn() {
    // A RESULT_OK from sign-in refreshes the button in onActivityResult.
    startActivityForResult(new Intent(requireActivity(), SignInActivity.class), REQUEST_LOGIN);
  }
}
