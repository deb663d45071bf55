/*
 * A spinner whose setSelection overloads call the item-selected listener again when the chosen
 * position is already selected, since the base Spinner reports only changes. The position is
 * compared before calling super, because afterwards it would always match.
 */
package com.fendetix.remindee.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class ReselectableSpinner extends AppCompatSpinner {
    public ReselectableSpinner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Notify the listener even when the already selected position is selected again.
    @Override
    public void setSelection(int position, boolean animate) {
        boolean isAlreadyInPosition = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (isAlreadyInPosition && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position) {
        // Same check as the two-argument overload; a real change is left to the base class to
        // report.
        boolean isAlreadyInPosition = position == getSelectedItemPosition();
        super.setSelection(position);
        if (isAlreadyInPosition && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
