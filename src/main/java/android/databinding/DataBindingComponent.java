package android.databinding;

/**
 * Holds the instance binding adapters of the app. Every adapter the layouts use is static, so it
 * declares no getters.
 */
public interface DataBindingComponent {
}
