/*
 * Base type for the about-version binding. It holds the version code and version that the setters
 * fill in and executeBindings reads, and exposes one text view given by the subclass.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class AboutVersionBinding extends ViewDataBinding {
    public final AppCompatTextView versionView;

    protected Integer mVersionCode;

    protected String mVersion;

    protected AboutVersionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView versionView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.versionView = versionView;
    }
    public abstract void setVersionCode(Integer versionCode);

    public abstract void setVersion(String version);
}
