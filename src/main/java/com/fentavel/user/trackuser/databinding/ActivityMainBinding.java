/*
 * Exposes the views of the activity_main layout as final, non-null fields and provides inflate and
 * bind factories for it. Callers either inflate a fresh tree or bind to a view already built from
 * activity_main. The component-less overloads look up DataBindingUtil's default component and
 * delegate, so only the deprecated overloads call into ViewDataBinding with the layout id.
 */
package com.fentavel.user.trackuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.fentavel.user.trackuser.R;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView appVersionCheckTv;

  @NonNull
  public final TextView copyrightsTv;

  @NonNull
  public final ImageView packageArrow;

  @NonNull
  public final EditText patientNameEdt;

  @NonNull
  public final LinearLayout rootLayMainAct;

  @NonNull
  public final EditText searchPackageActv;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final Toolbar toolbarMainAct;

  @NonNull
  public final TextView txtHidemainactivity;

  @NonNull
  public final EditText uhidEdit;

  /**
   * Stores the eleven views handed in by a subclass. The base constructor records the binding
   * component, the root view and the count of observed fields before any view field is assigned.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, TextView appVersionCheckTv, TextView copyrightsTv,
      ImageView packageArrow, EditText patientNameEdt, LinearLayout rootLayMainAct,
      EditText searchPackageActv, Button submitBtn, Toolbar toolbarMainAct,
      TextView txtHidemainactivity, EditText uhidEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.appVersionCheckTv = appVersionCheckTv;
    this.copyrightsTv = copyrightsTv;
    this.packageArrow = packageArrow;
    this.patientNameEdt = patientNameEdt;
    this.rootLayMainAct = rootLayMainAct;
    this.searchPackageActv = searchPackageActv;
    this.submitBtn = submitBtn;
    this.toolbarMainAct = toolbarMainAct;
    this.txtHidemainactivity = txtHidemainactivity;
    this.uhidEdit = uhidEdit;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the resulting tree is not attached anywhere and the caller
    // must add binding.getRoot() to a window or view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and attachToRoot false to inflateInternal. bind below uses the same
    // layout id, so both routes produce the same binding type.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Maps an existing activity_main view to its binding rather than inflating one. The returned
    // object exposes the same fields as an inflated binding.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
