/*
 * Gives typed access to the status and title text views of the layout_members_item_details layout.
 * inflate creates the tree and the binding together, and bind wraps an existing tree. Both
 * delegate to ViewDataBinding with the default component. The generated subclass passes the two
 * views to the protected constructor, which sets the final fields once.
 */
package com.mellabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellabex.R;

/**
 * Typed view holder for layout_members_item_details; each field is a view found by id when the layout is inflated or bound.
 */
public abstract class LayoutMembersItemDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  protected LayoutMembersItemDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvStatus, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static LayoutMembersItemDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<LayoutMembersItemDetailsBinding>inflateInternal(inflater, R.layout.layout_members_item_details, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutMembersItemDetailsBinding bind(@NonNull View view) {
    // view must be the root of a tree inflated from layout_members_item_details.
    return (LayoutMembersItemDetailsBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_members_item_details);
  }
}
