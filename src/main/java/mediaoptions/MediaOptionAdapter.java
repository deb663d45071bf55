/*
 * Lists a reminder's notification actions as buttons, binding each one through the notification
 * row layout. A click is resolved from the holder's position at tap time. The reschedule action,
 * recognised by its icon, is handed to the listener; every other action fires its PendingIntent.
 */
package mediaoptions;

import android.app.PendingIntent;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.app.NotificationCompat;
import androidx.databinding.DataBindingUtil;

import com.fendetix.remindee.R;

import java.util.List;

import app.adapter.ItemListAdapter;
import app.binding.NotificationBinding;
import recycler.RecyclerViewHolder;

/**
 * One button per notification action of a reminder. The reschedule action goes to the listener;
 * every other action sends its own intent, as the notification's button would.
 */
public class MediaOptionAdapter extends ItemListAdapter<NotificationCompat.Action, RecyclerViewHolder> {

    public interface OnMediaClickListener {
        void onMediaClick();
    }

    /**
     * May be null; a reschedule tap then does nothing.
     */
    private OnMediaClickListener listener;

    public MediaOptionAdapter(Context context) {
        super(context);
    }

    public void setOnMediaClickListener(OnMediaClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole list instead of merging, so actions from a previous reminder never
     * remain.
     */
    public void setItems(List<NotificationCompat.Action> actions) {
        clearItems();
        addItems(actions);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NotificationBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.row_media_option, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(binding.getRoot());
        // The position is read when tapped, not captured here, because a holder is reused for
        // different rows.
        holder.itemView.setOnClickListener(v -> onOptionClicked(getItem(holder.getAdapterPosition())));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        NotificationBinding binding = DataBindingUtil.getBinding(holder.itemView);
        binding.setNotification(getItem(position));
        // Applies the binding at once, so a recycled row does not briefly show the previous
        // action.
        binding.executePendingBindings();
    }

    private void onOptionClicked(NotificationCompat.Action action) {
        // Matching is by icon resource alone, so any action carrying ic_reschedule goes to the
        // listener instead of sending its intent.
        if (action.getIcon() == R.drawable.ic_reschedule) {
            if (listener != null) listener.onMediaClick();
            return;
        }
        try {
            // Sending the PendingIntent does what tapping the notification button would. If that
            // intent was cancelled, the tap is only logged.
            action.actionIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }
}
