/*
 * Gives typed access to four views of the layout_broadcast_item_detail layout: the icon, the inner
 * LinearLayout, and the status and title texts. inflate creates the view tree and the binding
 * together, and bind attaches a binding to a tree made elsewhere. Both delegate to ViewDataBinding
 * with the default component. The generated subclass supplies the four views through the protected
 * constructor, and the final fields do not change after that.
 */
package com.mellabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellabex.R;

/**
 * Typed view holder for layout_broadcast_item_detail; each field is a view found by id when the layout is inflated or bound.
 */
public abstract class LayoutBroadcastItemDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView chatIcon;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  protected LayoutBroadcastItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView chatIcon, LinearLayout llLayout, TextView tvStatus, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatIcon = chatIcon;
    this.llLayout = llLayout;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static LayoutBroadcastItemDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<LayoutBroadcastItemDetailBinding>inflateInternal(inflater, R.layout.layout_broadcast_item_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutBroadcastItemDetailBinding bind(@NonNull View view) {
    // view must be the root of a tree inflated from layout_broadcast_item_detail.
    return (LayoutBroadcastItemDetailBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_broadcast_item_detail);
  }
}
