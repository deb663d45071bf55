/*
 * Binds the media options RecyclerView on top of the edit fragment's bindings, failing through
 * findRequiredViewAsType if the layout lacks that id or holds a different view type.
 */
package com.fendetix.remindee.ui.reminder_dialog.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.fendetix.remindee.R;
import com.fendetix.remindee.ui.reminder_dialog.edit.EditReminderDialogFragment_ViewBinding;

public class ViewReminderDialogFragment_ViewBinding extends EditReminderDialogFragment_ViewBinding {
  private ViewReminderDialogFragment target;

  @UiThread
  public ViewReminderDialogFragment_ViewBinding(ViewReminderDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mediaOptionList = Utils.findRequiredViewAsType(source, R.id.reminder_media_options, "field 'mediaOptionList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ViewReminderDialogFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaOptionList = null;

    // This class's field is cleared first, and then the parent clears the fields it bound.
    super.unbind();
  }
}
