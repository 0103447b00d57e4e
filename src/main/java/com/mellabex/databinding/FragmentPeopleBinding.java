/*
 * Exposes the id-bearing views of the fragment_people layout as final @NonNull fields. The
 * constructor sets them once from the views the subclass maps out of the inflated hierarchy.
 * Callers get an instance through inflate, which creates a new hierarchy, or through bind, which
 * wraps one already inflated. The overloads without a component pass DataBindingUtil's default
 * component to the deprecated ones, which call ViewDataBinding with the fragment_people resource
 * id.
 */
package com.mellabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.R;
import com.mellabex.utils.loadingBox.MellaBexProgressWheel;

public abstract class FragmentPeopleBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton ibRemoveSelectedPeople;

  @NonNull
  public final RelativeLayout layoutSearch;

  @NonNull
  public final TextView noDataFound;

  /**
   * The view with this id in the layout must be of exactly this type, as with every field here.
   */
  @NonNull
  public final MellaBexProgressWheel progressBarSearch;

  @NonNull
  public final RelativeLayout rlSelectedPeople;

  @NonNull
  public final RecyclerView searchList;

  @NonNull
  public final EditText searchView;

  @NonNull
  public final TextView tvSelectedPeople;

  /**
   * _localFieldCount goes to ViewDataBinding along with the root. The view arguments are stored in
   * the order given, so callers must pass them in this order.
   */
  protected FragmentPeopleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton ibRemoveSelectedPeople, RelativeLayout layoutSearch, TextView noDataFound,
      MellaBexProgressWheel progressBarSearch, RelativeLayout rlSelectedPeople,
      RecyclerView searchList, EditText searchView, TextView tvSelectedPeople) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibRemoveSelectedPeople = ibRemoveSelectedPeople;
    this.layoutSearch = layoutSearch;
    this.noDataFound = noDataFound;
    this.progressBarSearch = progressBarSearch;
    this.rlSelectedPeople = rlSelectedPeople;
    this.searchList = searchList;
    this.searchView = searchView;
    this.tvSelectedPeople = tvSelectedPeople;
  }

  @NonNull
  public static FragmentPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new hierarchy to root; false only uses root for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPeopleBinding>inflateInternal(inflater, R.layout.fragment_people, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root stays detached until the caller adds it.
    return ViewDataBinding.<FragmentPeopleBinding>inflateInternal(inflater, R.layout.fragment_people, null, false, component);
  }

  public static FragmentPeopleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPeopleBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from fragment_people, and the cast relies on it.
    return (FragmentPeopleBinding)bind(component, view, R.layout.fragment_people);
  }
}
