/*
 * Lets the user pick a reminder trigger in two steps and returns it to the calling activity. Once
 * the view is created, the presenter fills the list with every trigger type. Tapping the Wi-Fi or
 * Bluetooth type asks the presenter to load saved networks or paired devices into the same list.
 * Tapping one of those ends the activity with the chosen type and identifier. The adapter reports
 * taps through the listener set in createAdapter, and the presenter drives the list through the
 * TriggerView methods.
 */
package com.fendetix.remindee.ui.reminder_dialog.base.other_trigger_dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.TriggerType;

import app.helpers.RevealAnimations;
import app.list.BaseListFragment;
import app.list.ProgressAwareAdapter;
import triggers.BluetoothTriggerSupport;
import triggers.WifiTriggerSupport;

public class OtherTriggerDialogFragment extends BaseListFragment<TriggerView, TriggerPresenter,
        ProgressAwareAdapter, Object> implements TriggerView, View.OnClickListener {


    @BindView(R.id.dialog_title)
    TextView title;

    @BindView(R.id.dialog_btn_negative)
    View negativeBtn;


    @Override
    public TriggerPresenter createPresenter() {
        return new TriggerPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_other_trigger;
    }

    /**
     * Called by the presenter once a network or device list is ready, making the title visible
     * with that list's heading.
     */
    @Override
    public void showTitle(String title) {
        this.title.setVisibility(View.VISIBLE);
        this.title.setText(title);
    }

    @Override
    protected String getProgressText() {
        return getString(R.string.progress_other_triggers);
    }

    @Override
    protected ProgressAwareAdapter createAdapter() {
        TriggerAdapter adapter = new TriggerAdapter(requireActivity());
        adapter.setListener(new TriggerAdapter.TriggerClickListener() {
            @Override
            public void onWifiSelected(WifiTriggerSupport.WifiNetwork wifi) {
                finishWithTrigger(TriggerType.WIFI, wifi.getId());
            }

            @Override
            public void onBluetoothSelected(BluetoothTriggerSupport.BluetoothDeviceInfo bluetoothDeviceInfo) {
                finishWithTrigger(TriggerType.BLUETOOTH, bluetoothDeviceInfo.getAddress());
            }

            @Override
            public void onTriggerSelected(TriggerType triggerType) {
                Log.d(TAG, triggerType.name() + " clicked..");

                RevealAnimations.createRevealAnimator(getView());

                // Only the Wi-Fi and Bluetooth types lead to a second list, and the presenter
                // clears the current rows before loading it.
                switch (triggerType) {
                    case WIFI:
                        getPresenter().loadWifiNetworks(requireActivity());
                        break;
                    case BLUETOOTH:
                        getPresenter().loadBluetoothDevices(requireActivity());
                        break;
                }
            }
        });
        return adapter;
    }


    /**
     * Result extras: TRIGGER_TYPE holds the enum name, such as "WIFI", and TRIGGER_ID holds the
     * network id or Bluetooth address; the caller receives them with RESULT_OK.
     */
    private void finishWithTrigger(TriggerType type, String value) {
        Intent result = new Intent();
        result.putExtra("TRIGGER_TYPE", type.name());
        result.putExtra("TRIGGER_ID", value);

        requireActivity().setResult(Activity.RESULT_OK, result);
        requireActivity().finish();
    }

    @Override
    public void onClick(View v) {


    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before setupNegativeButton, since negativeBtn stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this, view);
        setupNegativeButton();

        getPresenter().loadTriggerTypes();
    }

    private void setupNegativeButton() {

        negativeBtn.setOnClickListener(this::onNegativeClicked);

    }

    /**
     * Finishes without setResult, so the caller sees the default cancelled result and no trigger
     * extras.
     */
    private void onNegativeClicked(View view) {
        requireActivity().finish();
    }
}
