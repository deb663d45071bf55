/*
 * Renders a mixed list of section headers, held as plain strings, and setting items. Each item
 * gets a switch row or a tap row from its type's hasToggle flag, and any other item kind is left
 * to the base progress-aware adapter. Row layouts bind the SettingItem directly. Clicks on either
 * row kind look up the item at the holder's current position and pass it to a single
 * OnSettingClickListener, which the settings fragment registers.
 */
package com.fendetix.remindee.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.binding.SettingsItemBinding;
import app.binding.SettingsSwitchBinding;
import app.binding.TextBinding;

import com.fendetix.remindee.R;

import app.list.ProgressAwareAdapter;

import recycler.RecyclerViewHolder;

class SettingsAdapter extends ProgressAwareAdapter<Object, RecyclerViewHolder> {

  /**
   * Null until setOnSettingClickListener runs, and clicks are ignored while it is null.
   */
  private SettingsAdapter.OnSettingClickListener listener;

  public SettingsAdapter(Context context) {
    super(context);
  }

  @Override
  protected int getBaseItemViewType(int position) {
    // View type 0 is a header, 1 a switch row and 2 a tap row, and the create and bind switches
    // below use these same numbers. For example, a CUSTOM_LED item has hasToggle false, so it gets
    // 2.
    Object item = getItem(position);
    if (item instanceof SettingItem) {
      if (((SettingItem) item).type.hasToggle) return 1;
      return 2;
    }
    else if (item instanceof String) {
      return 0;
    }

    // Other item kinds keep the parent's view type.
    return super.getBaseItemViewType(position);
  }

  @Override
  protected RecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      // Header
      case 0:
        return createHeaderViewHolder(parent);

      // Settings Switch
      case 1:
        return createSwitchViewHolder(parent);

      // Settings Tap
      case 2:
        return createTapViewHolder(parent);
    }

    return null;
  }

  public SettingItem findSetting(SettingType type) {
    // Linear scan that returns the first item of the given type, or null if that setting was never
    // added, such as CUSTOM_LED on Oreo and above.
    for (Object item : getItems()) {
      if (item instanceof SettingItem) {
        SettingItem itemSetting = (SettingItem) item;
        if (itemSetting.type == type) return itemSetting;
      }
    }
    return null;
  }

  @Override
  protected void bindItemViewHolder(RecyclerViewHolder itemHolder, int position, int viewType) {
    // Case 1 falls through to case 2 because both holders are BindingViewHolder subclasses and
    // bind the same SettingItem.
    switch (viewType) {
      // Header
      case 0:
        ((HeaderViewHolder) itemHolder).bind((String) getItem(position));
        break;

      // Settings Switch
      case 1:

      // Settings Tap
      case 2:
        ((BindingViewHolder) itemHolder).bind((SettingItem) getItem(position));
        break;
    }
  }

  public void setOnSettingClickListener(OnSettingClickListener listener) {
    this.listener = listener;
  }

  /*  ViewHolder Methods    */

  private RecyclerViewHolder createHeaderViewHolder(ViewGroup parent) {
    TextBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.row_setting_header, parent, false);
    return new HeaderViewHolder(binding);
  }

  private RecyclerViewHolder createSwitchViewHolder(ViewGroup parent) {
    final SettingsSwitchBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                                                                  R.layout.row_setting_switch,
                                                                  parent,
                                                                  false);
    final BindingViewHolder<SettingsSwitchBinding> holder = new BindingViewHolder<SettingsSwitchBinding>(binding) {
      @Override
      public void bind(SettingItem item) {
        binding.setSettings(item);
      }
    };
    // On switch rows, clicks are wired to the switch view alone, while tap rows below use the
    // whole row as the target.
    binding.switchView.setOnClickListener(v->{
      onSwitchClicked(holder, v);
    });
    return holder;
  }

  private RecyclerViewHolder createTapViewHolder(ViewGroup parent) {
    final SettingsItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                                                               R.layout.row_setting_tap,
                                                               parent,
                                                               false);
    final BindingViewHolder<SettingsItemBinding> holder = new BindingViewHolder<SettingsItemBinding>(binding) {
      @Override
      public void bind(SettingItem item) {
        binding.setSettings(item);
      }
    };
    holder.itemView.setOnClickListener(v->{
      onTapClicked(holder, v);
    });
    return holder;
  }

  /*  Card Listeners    */

  private void onSwitchClicked(SettingsAdapter.BindingViewHolder holder, View v) {
    if (listener != null) {
      // The position is read at click time rather than captured when the holder is created, so a
      // reused or moved holder reports the item it currently shows.
      SettingItem item = (SettingItem) getItem(holder.getAdapterPosition());
      listener.onSettingClicked(item);
    }
  }

  private void onTapClicked(SettingsAdapter.BindingViewHolder holder, View v) {
    if (listener != null) {
      SettingItem item = (SettingItem) getItem(holder.getAdapterPosition());
      listener.onSettingClicked(item);
    }
  }

  /*  Interfaces    */

  public interface OnSettingClickListener {
    void onSettingClicked(SettingItem item);
  }

  /**
   * Base for the switch and tap holders. Each anonymous subclass keeps its own typed binding and
   * sets the item on it in bind.
   */
  public static abstract class BindingViewHolder<B extends ViewDataBinding> extends RecyclerViewHolder {
    protected B binding;

    public BindingViewHolder(B binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    public abstract void bind(SettingItem item);
  }

  /**
   * Header rows only show the section title string.
   */
  private class HeaderViewHolder extends RecyclerViewHolder {

    private final TextBinding binding;

    public HeaderViewHolder(TextBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    public void bind(String item) {
      binding.setText(item);
    }
  }
}
