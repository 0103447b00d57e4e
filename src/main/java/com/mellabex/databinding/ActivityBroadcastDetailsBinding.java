/*
 * Gives typed access to the id-bearing views of the activity_broadcast_details layout, created
 * either from a LayoutInflater or from an already inflated View. Each public field holds one view
 * and is set once in the constructor, with the concrete subclass supplying the views from the
 * inflated hierarchy. The inflate and bind overloads without a component argument pass
 * DataBindingUtil's default component to the deprecated overloads. Those overloads call into
 * ViewDataBinding with this layout's resource id.
 */
package com.mellabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.R;

public abstract class ActivityBroadcastDetailsBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout layoutType;

  @NonNull
  public final LinearLayout linearLayoutMain;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final RelativeLayout relativeLayoutTo;

  @NonNull
  public final RelativeLayout rlFallback;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewDateValue;

  @NonNull
  public final TextView textViewFallback;

  @NonNull
  public final TextView textViewFallbackValue;

  @NonNull
  public final TextView textViewFrom;

  @NonNull
  public final TextView textViewFromValue;

  @NonNull
  public final TextView textViewMsg;

  @NonNull
  public final TextView textViewMsgValue;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewTitleValue;

  @NonNull
  public final TextView textViewType;

  @NonNull
  public final TextView textViewTypeValue;

  @NonNull
  public final TextView tvToolbarName;

  @NonNull
  public final View viewExtra;

  /**
   * The first three arguments go to ViewDataBinding, where _localFieldCount is the number of
   * observed fields it tracks. The view arguments are stored unchanged, so the subclass must pass
   * them in exactly this order.
   */
  protected ActivityBroadcastDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout layoutType, LinearLayout linearLayoutMain, LinearLayout llTitle, Toolbar myToolbar,
      NestedScrollView nestedScrollView, RecyclerView recyclerView, RelativeLayout relative,
      RelativeLayout relativeLayoutTo, RelativeLayout rlFallback, TextView textViewDate, TextView textViewDateValue,
      TextView textViewFallback, TextView textViewFallbackValue, TextView textViewFrom, TextView textViewFromValue,
      TextView textViewMsg, TextView textViewMsgValue, TextView textViewTitle, TextView textViewTitleValue,
      TextView textViewType, TextView textViewTypeValue, TextView tvToolbarName, View viewExtra
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutType = layoutType;
    this.linearLayoutMain = linearLayoutMain;
    this.llTitle = llTitle;
    this.myToolbar = myToolbar;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.relative = relative;
    this.relativeLayoutTo = relativeLayoutTo;
    this.rlFallback = rlFallback;
    this.textViewDate = textViewDate;
    this.textViewDateValue = textViewDateValue;
    this.textViewFallback = textViewFallback;
    this.textViewFallbackValue = textViewFallbackValue;
    this.textViewFrom = textViewFrom;
    this.textViewFromValue = textViewFromValue;
    this.textViewMsg = textViewMsg;
    this.textViewMsgValue = textViewMsgValue;
    this.textViewTitle = textViewTitle;
    this.textViewTitleValue = textViewTitleValue;
    this.textViewType = textViewType;
    this.textViewTypeValue = textViewTypeValue;
    this.tvToolbarName = tvToolbarName;
    this.viewExtra = viewExtra;
  }

  @NonNull
  public static ActivityBroadcastDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new hierarchy is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBroadcastDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns the binding created for it, cast to this
    // type.
    return ViewDataBinding.<ActivityBroadcastDetailsBinding>inflateInternal(inflater, R.layout.activity_broadcast_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBroadcastDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBroadcastDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view is not attached anywhere and the caller must
    // add it.
    return ViewDataBinding.<ActivityBroadcastDetailsBinding>inflateInternal(inflater, R.layout.activity_broadcast_details, null, false, component);
  }

  public static ActivityBroadcastDetailsBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBroadcastDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view was inflated from activity_broadcast_details.
    return (ActivityBroadcastDetailsBinding)bind(component, view, R.layout.activity_broadcast_details);
  }
}
