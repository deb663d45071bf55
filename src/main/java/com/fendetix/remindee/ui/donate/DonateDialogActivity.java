/*
 * Hosts the donation fragment as a dialog-style activity. It widens the dialog root to the full
 * parent width and keeps the dialog open when the user taps outside it.
 */
package com.fendetix.remindee.ui.donate;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.fendetix.remindee.R;

import activities.BaseSingleFragmentActivity;

public class DonateDialogActivity extends BaseSingleFragmentActivity {

    @Override
    protected String getFragmentClassName() {
        return DonateDialogFragment.class.getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.dialog_root).getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        setFinishOnTouchOutside(false);
    }
}
