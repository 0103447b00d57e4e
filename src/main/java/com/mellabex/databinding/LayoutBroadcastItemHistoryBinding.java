/*
 * Gives typed access to the nine named views of the layout_broadcast_item_history layout: three
 * RelativeLayout containers and six value text views (date, fallback, from, message, title and
 * type). inflate builds the tree and the binding together, and bind wraps a tree already inflated.
 * Both route through ViewDataBinding with the default component. The generated subclass passes
 * every view to the protected constructor, which sets each final field once.
 */
package com.mellabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellabex.R;

/**
 * Typed view holder for layout_broadcast_item_history; each field is a view found by id when the layout is inflated or bound.
 */
public abstract class LayoutBroadcastItemHistoryBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout layoutType;

  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final RelativeLayout rlFallback;

  @NonNull
  public final TextView textViewDateValue;

  @NonNull
  public final TextView textViewFallbackValue;

  @NonNull
  public final TextView textViewFromValue;

  @NonNull
  public final TextView textViewMsgValue;

  @NonNull
  public final TextView textViewTitleValue;

  @NonNull
  public final TextView textViewTypeValue;

  /**
   * Parameters come in the alphabetical order of the view ids, and that order matches the slot
   * numbers the subclass maps the ids to.
   */
  protected LayoutBroadcastItemHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout layoutType, RelativeLayout relative, RelativeLayout rlFallback, TextView textViewDateValue, TextView textViewFallbackValue, TextView textViewFromValue, TextView textViewMsgValue, TextView textViewTitleValue, TextView textViewTypeValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutType = layoutType;
    this.relative = relative;
    this.rlFallback = rlFallback;
    this.textViewDateValue = textViewDateValue;
    this.textViewFallbackValue = textViewFallbackValue;
    this.textViewFromValue = textViewFromValue;
    this.textViewMsgValue = textViewMsgValue;
    this.textViewTitleValue = textViewTitleValue;
    this.textViewTypeValue = textViewTypeValue;
  }

  @NonNull
  public static LayoutBroadcastItemHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When a parent is given with attachToRoot false, the row gets the parent's layout params but
    // is not added to it.
    return ViewDataBinding.<LayoutBroadcastItemHistoryBinding>inflateInternal(inflater, R.layout.layout_broadcast_item_history, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutBroadcastItemHistoryBinding bind(@NonNull View view) {
    // view must be the root of a tree inflated from layout_broadcast_item_history, or the mapping
    // will not fit this class.
    return (LayoutBroadcastItemHistoryBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_broadcast_item_history);
  }
}
