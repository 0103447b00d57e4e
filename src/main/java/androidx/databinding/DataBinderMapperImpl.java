package androidx.databinding;

import android.view.View;

/**
 * The app's entry of the data binding lookup (generated in the binding compiler's style): it hands
 * every layout to the app module's mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Every lookup goes straight to the app module's mapper, so that mapper's rules for unknown
     * tags and layouts apply here unchanged.
     */
    private final DataBinderMapper app = new com.mellabex.DataBinderMapperImpl();

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return app.getDataBinder(bindingComponent, view, layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        return app.getLayoutId(tag);
    }
}
