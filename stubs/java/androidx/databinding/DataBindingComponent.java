/* Stand-in for the androidx data binding runtime (not served): binds views found by the layouts' tags and ids. */
package androidx.databinding;

public interface DataBindingComponent {
}
