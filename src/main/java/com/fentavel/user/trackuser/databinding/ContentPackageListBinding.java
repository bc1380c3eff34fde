/*
 * Binding for the content_package_list layout, exposing only its RecyclerView, with inflate and
 * bind factories. It declares no variables, so it carries no data of its own.
 * ActivityPackageListBinding holds one of these for the layout it includes.
 */
package com.fentavel.user.trackuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fentavel.user.trackuser.R;

public abstract class ContentPackageListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView packageRecycler;

  /**
   * Called by a subclass with the RecyclerView it found. The root view is passed separately and
   * kept by ViewDataBinding.
   */
  protected ContentPackageListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView packageRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.packageRecycler = packageRecycler;
  }

  @NonNull
  public static ContentPackageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentPackageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentPackageListBinding>inflateInternal(inflater, R.layout.content_package_list, root, attachToRoot, component);
  }

  @NonNull
  public static ContentPackageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentPackageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the inflated tree is unattached, and the caller
    // must add binding.getRoot() to a parent.
    return ViewDataBinding.<ContentPackageListBinding>inflateInternal(inflater, R.layout.content_package_list, null, false, component);
  }

  public static ContentPackageListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentPackageListBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already built from content_package_list, without inflating
    // again.
    return (ContentPackageListBinding)bind(component, view, R.layout.content_package_list);
  }
}
