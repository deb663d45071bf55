/*
 * Binds the fragment's view fields: the constructor looks up each required view by id in source
 * and assigns it after a type check, and unbind clears them all. Unbind may run once; a second
 * call throws IllegalStateException because target has already been nulled.
 */
package com.fendetix.remindee.ui.donate;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendetix.remindee.R;

public class DonateDialogFragment_ViewBinding implements Unbinder {
  private DonateDialogFragment target;

  @UiThread
  public DonateDialogFragment_ViewBinding(DonateDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field name goes into that failure message.
    target.title = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.dialog_message, "field 'message'", TextView.class);
    target.donationOptions = Utils.findRequiredViewAsType(source, R.id.dialog_donation_options, "field 'donationOptions'", RadioGroup.class);
    target.progressContainer = Utils.findRequiredViewAsType(source, R.id.progress_container, "field 'progressContainer'", LinearLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.dialog_progress, "field 'progress'", ProgressBar.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, R.id.dialog_btn_negative, "field 'btnNegative'", Button.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, R.id.dialog_btn_positive, "field 'btnPositive'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DonateDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeated unbind hits the exception above.
    this.target = null;

    target.title = null;
    target.message = null;
    target.donationOptions = null;
    target.progressContainer = null;
    target.progress = null;
    target.btnNegative = null;
    target.btnPositive = null;
  }
}
