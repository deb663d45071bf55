/*
 * Binds PurchaseDialogFragment's dialog views by id into its package-private fields, and clears
 * them again on unbind. Every lookup is required, so a layout without one of these ids makes the
 * constructor throw instead of leaving a null field.
 */
package com.fendetix.remindee.ui.purchase;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendetix.remindee.R;

public class PurchaseDialogFragment_ViewBinding implements Unbinder
{
    private PurchaseDialogFragment target;

    /**
     * Views are looked up in source, the fragment's inflated root, and cast to the field types;
     * btnNegative stays a plain View to match its declared type.
     */
    public PurchaseDialogFragment_ViewBinding(PurchaseDialogFragment target, View source)
    {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'title'", TextView.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.dialog_message, "field 'message'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.dialog_price, "field 'price'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.dialog_progress, "field 'progress'", ProgressBar.class);
        target.btnNegative = Utils.findRequiredView(source, R.id.dialog_btn_negative, "field 'btnNegative'");
        target.btnPositive = Utils.findRequiredViewAsType(source, R.id.dialog_btn_positive, "field 'btnPositive'", Button.class);
    }

    @Override
    public void unbind()
    {
        PurchaseDialogFragment target = this.target;
        // A second unbind throws because target was nulled by the first. The fragment's fields are
        // reset so they no longer hold the views.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
        target.message = null;
        target.price = null;
        target.progress = null;
        target.btnNegative = null;
        target.btnPositive = null;
    }
}
