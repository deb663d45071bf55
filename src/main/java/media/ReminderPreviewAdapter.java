/*
 * Picks a row layout from the item's class and binds the item into that layout's data-binding
 * variable named item. The layout resource id doubles as the view type, so onCreateViewHolder
 * inflates exactly the layout that getItemViewType chose.
 */
package media;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fendetix.remindee.BR;
import com.fendetix.remindee.R;

import app.adapter.ItemListAdapter;
import recycler.RecyclerViewHolder;

/**
 * Rows of the reminder dialog's media preview: an image or video frame (ImagePreviewItem), a file
 * name with its type icon (FilePreviewItem) or a caption (MediaItem).
 */
public class ReminderPreviewAdapter extends ItemListAdapter<Object, RecyclerViewHolder> {

    public ReminderPreviewAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is neither an image nor a file item, MediaItem included, falls through to
        // the caption row.
        Object item = getItem(position);
        if (item instanceof ImagePreviewItem) return R.layout.row_preview_image;
        if (item instanceof FilePreviewItem) return R.layout.row_preview_titled;
        return R.layout.row_preview_media;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating through DataBindingUtil attaches a binding to the root view, which
        // onBindViewHolder later looks up again from itemView.
        return new RecyclerViewHolder(DataBindingUtil.inflate(LayoutInflater.from(getContext()), viewType, parent, false).getRoot());
    }

    /**
     * The binding runs on the next frame, once the row has its size (the image preview loads
     * only then).
     */
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        ViewDataBinding binding = DataBindingUtil.getBinding(holder.itemView);
        // This works for all three layouts only while each declares a variable named item;
        // otherwise setVariable returns false and the row stays unbound.
        binding.setVariable(BR.item, getItem(position));
    }
}
