/*
 * Gives typed access to the custom_attribute layout's id-bearing views: a LinearLayout and the
 * tvKeyView and tvValueView text views. The constructor stores the views passed in by the
 * subclass. The inflate and bind overloads without a component use DataBindingUtil's default
 * component and resolve through ViewDataBinding with the custom_attribute resource id.
 */
package com.mellabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellabex.R;

public abstract class CustomAttributeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvKeyView;

  @NonNull
  public final TextView tvValueView;

  /**
   * Parameters run layout, key view, value view, and the subclass relies on this order when
   * casting its mapped array.
   */
  protected CustomAttributeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layout, TextView tvKeyView, TextView tvValueView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    this.tvKeyView = tvKeyView;
    this.tvValueView = tvValueView;
  }

  @NonNull
  public static CustomAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CustomAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the hierarchy to root; false only borrows root's layout parameters.
    return ViewDataBinding.<CustomAttributeBinding>inflateInternal(inflater, R.layout.custom_attribute, root, attachToRoot, component);
  }

  @NonNull
  public static CustomAttributeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CustomAttributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root, the returned view stays detached for the caller to add.
    return ViewDataBinding.<CustomAttributeBinding>inflateInternal(inflater, R.layout.custom_attribute, null, false, component);
  }

  public static CustomAttributeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomAttributeBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view already inflated from custom_attribute, and the cast depends on it.
    return (CustomAttributeBinding)bind(component, view, R.layout.custom_attribute);
  }
}
