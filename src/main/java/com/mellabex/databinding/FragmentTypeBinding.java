/*
 * Gives typed access to the three check boxes of the fragment_type layout. inflate builds the view
 * tree and the binding in one step, and bind wraps a tree that already exists. Both hand the work
 * to ViewDataBinding with the default binding component. The generated subclass then fills the
 * final fields once, through the protected constructor.
 */
package com.mellabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mellabex.R;

/**
 * Typed view holder for fragment_type; each field is a view found by id when the layout is inflated or bound.
 */
public abstract class FragmentTypeBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbMyChat;

  @NonNull
  public final CheckBox cbTagged;

  @NonNull
  public final CheckBox cbUnassigned;

  protected FragmentTypeBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox cbMyChat, CheckBox cbTagged, CheckBox cbUnassigned) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbMyChat = cbMyChat;
    this.cbTagged = cbTagged;
    this.cbUnassigned = cbUnassigned;
  }

  @NonNull
  public static FragmentTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent and attachToRoot false, the parent supplies layout params without the new view
    // being added to it.
    return ViewDataBinding.<FragmentTypeBinding>inflateInternal(inflater, R.layout.fragment_type, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentTypeBinding bind(@NonNull View view) {
    // view is expected to be the root of a tree inflated from fragment_type.
    return (FragmentTypeBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_type);
  }
}
