/*
 * Holds typed references to the views of the activity_full_package_list layout and provides static
 * factories that either inflate that layout or attach to a view already inflated from it. Each
 * inflate and bind overload without a component argument fills in DataBindingUtil's default
 * component and forwards to the deprecated overload that takes one. Only those overloads reach
 * ViewDataBinding with the layout id. The view fields are final and set once in the constructor,
 * so a binding always points at the views of the single layout instance it was created for.
 */
package com.fentavel.user.trackuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.fentavel.user.trackuser.R;

public abstract class ActivityFullPackageListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView allPackageRecycler;

  @NonNull
  public final TextView alreadyChoosenPkgtv;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final AutoCompleteTextView packageSearch;

  @NonNull
  public final TextView pkgNameTxt;

  @NonNull
  public final LinearLayout rootLayFullPackageList;

  @NonNull
  public final ImageView toolbarFullPackageList;

  /**
   * A subclass passes in the view instances it found in the inflated tree, in this fixed order.
   * _localFieldCount tells the base class how many observable fields it has to watch.
   */
  protected ActivityFullPackageListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView allPackageRecycler, TextView alreadyChoosenPkgtv,
      AppBarLayout appBar, Button okBtn, AutoCompleteTextView packageSearch, TextView pkgNameTxt,
      LinearLayout rootLayFullPackageList, ImageView toolbarFullPackageList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allPackageRecycler = allPackageRecycler;
    this.alreadyChoosenPkgtv = alreadyChoosenPkgtv;
    this.appBar = appBar;
    this.okBtn = okBtn;
    this.packageSearch = packageSearch;
    this.pkgNameTxt = pkgNameTxt;
    this.rootLayFullPackageList = rootLayFullPackageList;
    this.toolbarFullPackageList = toolbarFullPackageList;
  }

  @NonNull
  public static ActivityFullPackageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component stays null until DataBindingUtil.setDefaultComponent is called, so
    // this normally forwards a null component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFullPackageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root. With a null root, the XML
    // layout params of the layout's top view are not applied.
    return ViewDataBinding.<ActivityFullPackageListBinding>inflateInternal(inflater, R.layout.activity_full_package_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFullPackageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFullPackageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFullPackageListBinding>inflateInternal(inflater, R.layout.activity_full_package_list, null, false, component);
  }

  public static ActivityFullPackageListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFullPackageListBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view that already holds this layout instead of inflating a new one, and casts the
    // result to this type.
    return (ActivityFullPackageListBinding)bind(component, view, R.layout.activity_full_package_list);
  }
}
