/*
 * Binds a version string and a version code into one formatted line on a text view. Each setter
 * stores its value in the base class field, sets a dirty bit and requests a rebind.
 * executeBindings then reads both fields, formats them with the about_version string resource and
 * writes the result. The dirty-flag word is shared between the setters, invalidateAll,
 * hasPendingBindings and executeBindings, and every access to it holds this object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fendetix.remindee.BR;
import com.fendetix.remindee.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class AboutBindingImpl extends AboutVersionBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps a view id to its slot in the bindings array. link_to_more_apps goes to slot 2, and the
     * constructor passes that slot to the base class as versionView.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.link_to_more_apps, 2);
    }
    // views
    private final LinearLayout root;
    private final AppCompatTextView versionView2;
    /**
     * Starts with every bit set, so the binding reports pending work until the first pass. Bit 1
     * is versionCode, bit 2 is version, and bit 4 means rebind everything.
     */
    private long dirtyFlags = -1L;

    public AboutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
    }
    private AboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[2]
            );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.versionView2 = (AppCompatTextView) bindings[1];
        this.versionView2.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.versionCode == variableId) {
            setVersionCode((Integer) variable);
            return true;
        }
        if (BR.version == variableId) {
            setVersion((String) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false ;
    }
    @Override
    public void setVersionCode(Integer versionCode) {
        this.mVersionCode = versionCode;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.versionCode);
        super.requestRebind();
    }
    @Override
    public void setVersion(String version) {
        this.mVersion = version;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.version);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are cleared inside the lock, so a setter that runs during the pass sets
            // its bit again for the next pass and is not lost.
            this.dirtyFlags = 0;
        }
        java.lang.Integer versionCode = mVersionCode;
        java.lang.String version = mVersion;
        // Any of the three bits causes a full reformat. After invalidateAll the flags are 4, and 4
        // & 7 = 4; after setVersion alone they are 2, and 2 & 7 = 2; both rebuild the text.
        long dirtyFlagsX = dirtyFlags & 7L;
        java.lang.String format0 = null;

        if (dirtyFlagsX != 0) {

            // read String.format(about_version, version, versionCode)
            format0 = String.format(this.versionView2.getResources().getString(R.string.about_version), version, versionCode);
        }
        if ((dirtyFlagsX & 7L) != 0) {

            TextViewBindingAdapter.setText(this.versionView2, format0);
        }
    }
}
