/*
 * Gives typed access to the views of the layout_loadmore layout: the app's own progress wheel, the
 * main RelativeLayout and the text view. inflate builds the tree and the binding together, and
 * bind wraps one already inflated. Both go through ViewDataBinding with the default component. The
 * generated subclass sets the three final fields through the protected constructor.
 */
package com.mellabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mellabex.utils.loadingBox.MellaBexProgressWheel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellabex.R;

/**
 * Typed view holder for layout_loadmore; each field is a view found by id when the layout is inflated or bound.
 */
public abstract class LayoutLoadmoreBinding extends ViewDataBinding {
  @NonNull
  public final MellaBexProgressWheel progressWheel;

  @NonNull
  public final RelativeLayout rlMainLayout;

  @NonNull
  public final TextView tvLoadmore;

  protected LayoutLoadmoreBinding(Object _bindingComponent, View _root, int _localFieldCount, MellaBexProgressWheel progressWheel, RelativeLayout rlMainLayout, TextView tvLoadmore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressWheel = progressWheel;
    this.rlMainLayout = rlMainLayout;
    this.tvLoadmore = tvLoadmore;
  }

  @NonNull
  public static LayoutLoadmoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot false with a parent gives the view layout params without adding it to the
    // parent.
    return ViewDataBinding.<LayoutLoadmoreBinding>inflateInternal(inflater, R.layout.layout_loadmore, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutLoadmoreBinding bind(@NonNull View view) {
    // view must be the root of a layout_loadmore tree.
    return (LayoutLoadmoreBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_loadmore);
  }
}
