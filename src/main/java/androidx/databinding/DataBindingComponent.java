package androidx.databinding;

/**
 * The app's binding component (the data-binding compiler makes this per app; the app's bindings
 * have no binding adapters, so it has no members).
 */
public interface DataBindingComponent {
}
