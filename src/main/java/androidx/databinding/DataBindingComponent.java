package androidx.databinding;

/**
 * The binding component (app-generated in a data-binding build). The app's binding adapters are all
 * static, so it has no getters.
 */
public interface DataBindingComponent {
}
