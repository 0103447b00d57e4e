/*
 * Concrete binding for layout_loadmore. It maps the tree once into four slots: the root
 * LinearLayout at 0, then the progress wheel, the main layout and the text at 1 to 3, which are
 * cast and passed up. There are no variables or observed fields. The dirty mark set by
 * invalidateAll and cleared by executeBindings is the only state that changes.
 */
package com.mellabex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mellabex.R;

public class LayoutLoadmoreBindingImpl extends LayoutLoadmoreBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressWheel, 1);
        sViewsWithIds.put(R.id.rlMainLayout, 2);
        sViewsWithIds.put(R.id.tvLoadmore, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutLoadmoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root and three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutLoadmoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is cast to the app's own progress wheel class, so the layout must declare that
        // class for the cast to succeed.
        super(bindingComponent, root, 0
            , (com.mellabex.utils.loadingBox.MellaBexProgressWheel) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing to apply to views here; clearing the mark under the lock is enough for
        // hasPendingBindings to return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
