package dialogs;

import android.content.Context;
import android.view.View;
import android.widget.GridLayout;

import androidx.appcompat.app.AlertDialog;

import com.fendetix.remindee.R;

import java.util.List;

/**
 * Dialog of colour swatches; a tap reports the colour and closes it.
 */
public class ColorPickerDialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final Context context;
    private List<Integer> colors;
    private OnColorSelectedListener listener;

    public ColorPickerDialog(Context context) {
        this.context = context;
    }

    public ColorPickerDialog setColors(List<Integer> colors) {
        this.colors = colors;
        return this;
    }

    public ColorPickerDialog setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(5);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.color_picker_title)
                .setView(grid)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int color : colors) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                listener.onColorSelected(color);
                dialog.dismiss();
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            grid.addView(swatch, params);
        }
        dialog.show();
    }
}
