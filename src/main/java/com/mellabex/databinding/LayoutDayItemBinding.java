/*
 * Gives typed access to the single radio button of the layout_day_item layout. inflate creates the
 * tree and the binding together, and bind wraps a tree that already exists. Both delegate to
 * ViewDataBinding with the default component. The generated subclass passes the button to the
 * protected constructor.
 */
package com.mellabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellabex.R;

/**
 * Typed view holder for layout_day_item; each field is a view found by id when the layout is inflated or bound.
 */
public abstract class LayoutDayItemBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton rbDayName;

  protected LayoutDayItemBinding(Object _bindingComponent, View _root, int _localFieldCount, RadioButton rbDayName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rbDayName = rbDayName;
  }

  @NonNull
  public static LayoutDayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, a given parent only supplies layout params.
    return ViewDataBinding.<LayoutDayItemBinding>inflateInternal(inflater, R.layout.layout_day_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutDayItemBinding bind(@NonNull View view) {
    return (LayoutDayItemBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_day_item);
  }
}
