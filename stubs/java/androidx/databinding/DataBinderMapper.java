/* Stand-in for the androidx data binding runtime (not served): binds views found by the layouts' tags and ids. */
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The layout id of a root view's tag ("layout/name_0"), or 0. */
    public abstract int getLayoutId(String tag);
}
