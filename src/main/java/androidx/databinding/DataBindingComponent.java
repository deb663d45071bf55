package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler would generate. The app binds
 * through static adapters only, so it declares no adapter instances.
 */
public interface DataBindingComponent {
}
