/*
 * Binding for the adapter_all_package_list_item layout. It holds the layout's TextView and root
 * LinearLayout plus one bindable variable of type GetTotalPackageObjectApi. A subclass implements
 * setData to store the variable and schedule a UI refresh, while getData reads the stored value
 * back.
 */
package com.fentavel.user.trackuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fentavel.user.trackuser.R;
import com.fentavel.user.trackuser.data.GetTotalPackageObjectApi;

public abstract class AdapterAllPackageListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView packageTextview;

  @NonNull
  public final LinearLayout rootLayAllPackageListItem;

  /**
   * The current data object, written by the setData implementation and null until the first call.
   */
  @Bindable
  protected GetTotalPackageObjectApi mData;

  protected AdapterAllPackageListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView packageTextview, LinearLayout rootLayAllPackageListItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.packageTextview = packageTextview;
    this.rootLayAllPackageListItem = rootLayAllPackageListItem;
  }

  /**
   * The implementation stores the value in mData and requests a rebind. Null is accepted, and it
   * leaves packageTextview with null text.
   */
  public abstract void setData(@Nullable GetTotalPackageObjectApi data);

  @Nullable
  public GetTotalPackageObjectApi getData() {
    // Returns whatever setData last stored and triggers no binding work.
    return mData;
  }

  @NonNull
  public static AdapterAllPackageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the row's layout params against root when root is non-null, but adds the view to
    // root only if attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAllPackageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterAllPackageListItemBinding>inflateInternal(inflater, R.layout.adapter_all_package_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterAllPackageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterAllPackageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterAllPackageListItemBinding>inflateInternal(inflater, R.layout.adapter_all_package_list_item, null, false, component);
  }

  public static AdapterAllPackageListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterAllPackageListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the binding for a row view already built from adapter_all_package_list_item.
    return (AdapterAllPackageListItemBinding)bind(component, view, R.layout.adapter_all_package_list_item);
  }
}
