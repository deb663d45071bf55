/*
 * Hosts a single fragment in a dialog-styled screen. Subclasses name the fragment class and may
 * override its arguments, and onCreate adds the fragment to R.id.dialog_root only on a fresh
 * start.
 */
package activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fendetix.remindee.R;

import app.ids.LayoutIds;

/**
 * Dialog screen that hosts one fragment, named by getFragmentClassName(), in R.id.dialog_root.
 */
public abstract class BaseSingleFragmentActivity extends AppCompatActivity {

    /**
     * Must be the fully qualified name of a Fragment subclass with a public no-argument
     * constructor, as Fragment.instantiate requires.
     */
    protected abstract String getFragmentClassName();

    /**
     * The fragment's arguments: the intent extras unless a subclass says otherwise.
     */
    protected Bundle getFragmentArguments() {
        return getIntent().getExtras();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_single_fragment);
        // After a restart the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getFragmentClassName(), getFragmentArguments());
            getSupportFragmentManager().beginTransaction().add(R.id.dialog_root, fragment).commit();
        }
    }
}
