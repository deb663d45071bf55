/*
 * Finds the fragment's sign-in button and label in a given view and assigns them to its fields,
 * then sets them back to null on unbind. A second unbind throws, because the target is dropped on
 * the first call.
 */
package com.fendetix.remindee.ui.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendetix.remindee.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.signInBtn = Utils.findRequiredView(source, R.id.sign_in_btn, "field 'signInBtn'");
    target.signInText = Utils.findRequiredViewAsType(source, R.id.sign_in_text, "field 'signInText'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signInBtn = null;
    target.signInText = null;
  }
}
