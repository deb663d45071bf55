/*
 * Shows one list that holds either trigger types or network and device rows, choosing the row
 * layout from each item's class. Trigger types bind to row_trigger, and TriggerItem values bind to
 * row_trigger_device through data binding. Row clicks look up the item at the holder's current
 * adapter position and forward it to the single TriggerClickListener. Wi-Fi and Bluetooth items
 * are first unwrapped to their network or device object.
 */
package com.fendetix.remindee.ui.reminder_dialog.base.other_trigger_dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.fendetix.remindee.R;
import com.fendetix.remindee.data.models.TriggerType;

import app.binding.TriggerTypeBinding;
import app.binding.TriggerBinding;
import app.list.ProgressAwareAdapter;

import triggers.BluetoothTriggerSupport;
import triggers.WifiTriggerSupport;

import recycler.RecyclerViewHolder;

public class TriggerAdapter extends ProgressAwareAdapter<Object, RecyclerViewHolder> {

    private TriggerClickListener listener;

    public TriggerAdapter(Context context) {
        super(context);
    }


    // View type 0: trigger type row, 1: device/network row
    @Override
    protected int getBaseItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof TriggerType) {
            return 0;
        } else if (item instanceof TriggerItem) {
            return 1;
        }
        // Items that are neither a TriggerType nor a TriggerItem keep whatever view type the
        // ProgressAwareAdapter base assigns.
        return super.getBaseItemViewType(position);
    }


    @Override
    protected RecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return createTriggerViewHolder(parent);
            case 1:
                return createDeviceViewHolder(parent);
        }
        return null;
    }

    @Override
    protected void bindItemViewHolder(RecyclerViewHolder holder, int position, int viewType) {
        switch (viewType) {
            case 0:
                ((TriggerViewHolder) holder).bind((TriggerType) getItem(position));
                break;
            case 1:
                ((DeviceViewHolder) holder).bind((TriggerItem) getItem(position));
                break;
        }
    }

    private RecyclerViewHolder createTriggerViewHolder(ViewGroup parent) {
        TriggerTypeBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.row_trigger, parent, false);

        TriggerViewHolder holder = new TriggerViewHolder(binding);

        // The click handler keeps the holder rather than a position, so the position is resolved
        // when the tap happens, not when the row is created. This stays correct after items are
        // inserted or removed.
        holder.itemView.setOnClickListener(view -> onTriggerClicked(holder, view));
        return holder;
    }

    private RecyclerViewHolder createDeviceViewHolder(ViewGroup parent) {
        TriggerBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.row_trigger_device, parent, false);

        DeviceViewHolder holder = new DeviceViewHolder(binding);

        holder.itemView.setOnClickListener(view -> onDeviceClicked(holder, view));
        return holder;
    }

    private void onDeviceClicked(DeviceViewHolder holder, View view) {

        // With no listener set, taps on rows are ignored.
        if (listener != null) {
            TriggerItem item = (TriggerItem) getItem(holder.getAdapterPosition());
            // The value is cast according to the item's type: a WIFI item must hold a WifiNetwork
            // and a BLUETOOTH item a BluetoothDeviceInfo, as buildWifiItems and
            // buildBluetoothItems create them.
            switch (item.getType()) {
                case WIFI:
                    listener.onWifiSelected((WifiTriggerSupport.WifiNetwork) item.getValue());
                    break;
                case BLUETOOTH:
                    listener.onBluetoothSelected((BluetoothTriggerSupport.BluetoothDeviceInfo) item.getValue());
                    break;

            }
        }
    }

    private void onTriggerClicked(TriggerViewHolder holder, View view) {
        if (listener != null) {
            TriggerType type = (TriggerType) getItem(holder.getAdapterPosition());
            listener.onTriggerSelected(type);
        }
    }


    /**
     * Implemented by OtherTriggerDialogFragment: a type tap loads the second list, while a network
     * or device tap ends the dialog with that choice.
     */
    public interface TriggerClickListener {
        void onWifiSelected(WifiTriggerSupport.WifiNetwork wifi);

        void onBluetoothSelected(BluetoothTriggerSupport.BluetoothDeviceInfo item);

        void onTriggerSelected(TriggerType triggerType);
    }


    /**
     * Row holder for TriggerItem entries; bind passes the item to the binding's trigger variable.
     */
    private class DeviceViewHolder extends RecyclerViewHolder {

        private final TriggerBinding binding;

        public DeviceViewHolder(TriggerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(TriggerItem device) {
            binding.setTrigger(device);
        }
    }


    /**
     * Row holder for TriggerType entries; bind passes the type to the binding through setReminder.
     */
    public static class TriggerViewHolder extends RecyclerViewHolder {

        private final TriggerTypeBinding binding;

        public TriggerViewHolder(TriggerTypeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(TriggerType item) {
            binding.setReminder(item);
        }
    }

    public void setListener(TriggerClickListener listener) {
        this.listener = listener;
    }
}
