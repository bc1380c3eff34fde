/*
 * Binding for the adapter_package_list_item layout, which holds a CardView, a LinearLayout, an
 * ImageView and four TextViews. It also carries two bindable variables: a PackageObjectData item
 * and a TestPlanListOnClickListener. A subclass implements the two setters to store each value and
 * request a rebind. The getters read the stored values back and return null until the matching
 * setter runs. Static inflate and bind overloads create instances, with the default binding
 * component used when none is given.
 */
package com.fentavel.user.trackuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fentavel.user.trackuser.R;
import com.fentavel.user.trackuser.callback.TestPlanListOnClickListener;
import com.fentavel.user.trackuser.data.PackageObjectData;

public abstract class AdapterPackageListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView location;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final LinearLayout locationLay;

  @NonNull
  public final CardView rootLayListItem;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView testName;

  @NonNull
  public final TextView time;

  /**
   * The item data currently bound, which stays null until setData is called.
   */
  @Bindable
  protected PackageObjectData mData;

  /**
   * The listener stored by setOnClick and returned by getOnClick, which is null until set.
   */
  @Bindable
  protected TestPlanListOnClickListener mOnClick;

  /**
   * Receives seven views from a subclass in a fixed order. _localFieldCount is the number of
   * observable fields the base class watches.
   */
  protected AdapterPackageListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView location, ImageView locationIcon, LinearLayout locationLay,
      CardView rootLayListItem, TextView status, TextView testName, TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.location = location;
    this.locationIcon = locationIcon;
    this.locationLay = locationLay;
    this.rootLayListItem = rootLayListItem;
    this.status = status;
    this.testName = testName;
    this.time = time;
  }

  /**
   * Declared abstract so the implementing class can also mark the variable dirty and schedule a
   * rebind, which a plain assignment to mData would not do.
   */
  public abstract void setData(@Nullable PackageObjectData data);

  @Nullable
  public PackageObjectData getData() {
    return mData;
  }

  /**
   * Follows the same contract as setData, applied to the click listener variable.
   */
  public abstract void setOnClick(@Nullable TestPlanListOnClickListener onClick);

  @Nullable
  public TestPlanListOnClickListener getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static AdapterPackageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterPackageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses R.layout.adapter_package_list_item. A non-null root lets the row take its layout params
    // from that parent.
    return ViewDataBinding.<AdapterPackageListItemBinding>inflateInternal(inflater, R.layout.adapter_package_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterPackageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterPackageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterPackageListItemBinding>inflateInternal(inflater, R.layout.adapter_package_list_item, null, false, component);
  }

  public static AdapterPackageListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterPackageListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AdapterPackageListItemBinding)bind(component, view, R.layout.adapter_package_list_item);
  }
}
