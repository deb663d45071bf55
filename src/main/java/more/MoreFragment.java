/*
 * Builds the More list straight from the MoreItem enum. Row position equals the enum ordinal for
 * both binding and clicks, so reordering the enum reorders the screen. The list is a bare
 * RecyclerView with no layout file. The adapter lives as long as the fragment, which lets onResume
 * refresh a single row when the user comes back from another screen.
 */
package more;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendetix.remindee.R;
import com.fendetix.remindee.ui.more.MoreItem;

import app.binding.MoreItemBinding;
import app.helpers.AppDialogs;
import recycler.RecyclerViewHolder;

/**
 * The More screen: one card per MoreItem, in declaration order. A tap runs the row's AppDialogs job.
 */
public class MoreFragment extends Fragment {

    /**
     * Created with the fragment and reused when the view is rebuilt. It holds no items of its own
     * and only reads MoreItem.values().
     */
    private final RecyclerView.Adapter<ItemHolder> adapter = new RecyclerView.Adapter<ItemHolder>() {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MoreItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.row_more_item, parent, false);
            ItemHolder holder = new ItemHolder(binding);
            binding.getRoot().setOnClickListener(
                    v -> onItemClicked(MoreItem.values()[holder.getAdapterPosition()]));
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            holder.binding.setItem(MoreItem.values()[position]);
            holder.binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            // The row count follows the enum, so a new constant adds a row; onItemClicked needs a
            // matching case, or taps on that row do nothing.
            return MoreItem.values().length;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The RecyclerView is the whole view, so no layout is inflated and the container is not
        // used.
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The upgrade row shows the trial and subscription state, which the sync and purchase
        // screens change.
        adapter.notifyItemChanged(MoreItem.UPGRADE.ordinal());
    }

    private void onItemClicked(MoreItem item) {
        // Dialogs and pages are opened with the host activity as their context.
        Context context = requireActivity();
        switch (item) {
            case BUG:
                AppDialogs.showReportBugDialog(context);
                break;
            case UPGRADE:
                // The only case that receives the fragment rather than a context. When the user
                // returns, onResume refreshes the upgrade row.
                AppDialogs.openSyncOrPurchase(this);
                break;
            case RATE:
                AppDialogs.showRatingDialog(context);
                break;
            case BETA:
                AppDialogs.showBetaDialog(context);
                break;
            case TUTORIAL:
                AppDialogs.openIntro(context);
                break;
            case CONTACT_US:
                AppDialogs.showGetInTouchDialog(context);
                break;
            case CHANGELOG:
                AppDialogs.showPromoDialog(context);
                break;
            case DONATE:
                AppDialogs.openDonatePage(context);
                break;
            case PRIVACY_POLICY:
                AppDialogs.openPrivacyPolicy(context);
                break;
            case MORE_FROM_ME:
                AppDialogs.openDeveloperPage(context);
                break;
            case ABOUT:
                AppDialogs.showAboutDialog(context);
                break;
        }
    }

    /**
     * Keeps the binding with its holder, so onBindViewHolder needs no DataBindingUtil lookup.
     */
    private static class ItemHolder extends RecyclerViewHolder {
        final MoreItemBinding binding;

        ItemHolder(MoreItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
