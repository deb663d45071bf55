/*
 * Wires the fragment's title and negative button fields to views found by id in the given root,
 * failing if either is absent or of the wrong type. It clears those fields again in unbind.
 */
package com.fendetix.remindee.ui.reminder_dialog.base.other_trigger_dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendetix.remindee.R;

public class OtherTriggerDialogFragment_ViewBinding implements Unbinder {
  private OtherTriggerDialogFragment target;

  public OtherTriggerDialogFragment_ViewBinding(OtherTriggerDialogFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'title'", TextView.class);
    target.negativeBtn = Utils.findRequiredView(source, R.id.dialog_btn_negative, "field 'negativeBtn'");
  }

  @Override
  public void unbind() {
    OtherTriggerDialogFragment target = this.target;
    // A second unbind call throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.negativeBtn = null;
  }
}
