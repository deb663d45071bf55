/*
 * Binds the three label views of EditReminderDialogFragment after the base binding has bound its
 * own fields, and clears them on unbind; each findRequiredView call throws if the id is absent
 * from the view.
 */
package com.fendetix.remindee.ui.reminder_dialog.edit;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fendetix.remindee.R;
import com.fendetix.remindee.ui.reminder_dialog.base.BaseReminderDialogFragment_ViewBinding;

public class EditReminderDialogFragment_ViewBinding extends BaseReminderDialogFragment_ViewBinding {

    private EditReminderDialogFragment target;

    public EditReminderDialogFragment_ViewBinding(EditReminderDialogFragment target, View view) {

        super(target, view);
        this.target = target;

        target.titleLabel = Utils.findRequiredViewAsType(view, R.id.reminder_title_label, "field 'titleLabel'", TextView.class);
        target.noteLabel =  Utils.findRequiredView(view, R.id.reminder_note_label, "field 'noteLabel'");
        target.contentLabel = Utils.findRequiredView(view, R.id.reminder_content_label, "field 'contentLabel'");
    }

    @Override
    public void unbind() {

        EditReminderDialogFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.titleLabel = null;
        target.noteLabel = null;
        target.contentLabel = null;

        // This class clears its own fields before the base class clears its fields.
        super.unbind();
    }
}
