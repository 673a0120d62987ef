package android.databinding;

/**
 * Stand-in for the data binding runtime's component type (the served runtime predates the API the
 * app's bindings use). No layout here binds through adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
