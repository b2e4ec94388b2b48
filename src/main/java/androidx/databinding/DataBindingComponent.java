package androidx.databinding;

/**
 * The component that bindings take. It is empty: all the app's binding adapters are static.
 */
public interface DataBindingComponent {
}
