/*
 * The data-binding component of this app. The app declares no binding adapters that need an
 * instance, so it has no getters.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
