package androidx.databinding;

/**
 * The app's binding component. The data binding compiler would generate it; no binding here uses
 * an instance binding adapter, so it declares nothing.
 */
public interface DataBindingComponent {
}
