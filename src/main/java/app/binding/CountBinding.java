/*
 * Base for bindings driven by a single count value, which the subclass setter stores in mCount and
 * reads during binding.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CountBinding extends ViewDataBinding {
    protected Integer mCount;

    protected CountBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setCount(Integer count);
}
