package android.databinding;

/**
 * The component the binding classes and the library's DataBindingUtil pass around. Every binding
 * adapter the layouts use is static, so it supplies no adapter instances.
 */
public interface DataBindingComponent {
}
