package androidx.databinding;

/**
 * The data binding component the build normally generates: this app has no instance binding
 * adapters, so it is empty.
 */
public interface DataBindingComponent {
}
