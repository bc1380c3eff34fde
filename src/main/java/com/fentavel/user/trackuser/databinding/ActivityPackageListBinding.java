/*
 * Binds the activity_package_list layout. Besides the app bar, toolbar, text views and an
 * ExpandableCardView, its fields include a nested binding for an included content layout. The
 * constructor links that nested binding to this one, so rebinds requested by the nested binding
 * are routed through the outer binding. Static inflate and bind overloads create instances, and
 * the overloads without a component supply DataBindingUtil's default one.
 */
package com.fentavel.user.trackuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alespero.expandablecardview.ExpandableCardView;
import com.google.android.material.appbar.AppBarLayout;
import com.fentavel.user.trackuser.R;

public abstract class ActivityPackageListBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ExpandableCardView expandablePkgCardview;

  /**
   * Binding of the included content_package_list layout. Its RecyclerView is reached as
   * includedLayout.packageRecycler.
   */
  @NonNull
  public final ContentPackageListBinding includedLayout;

  @NonNull
  public final TextView packageDetails;

  @NonNull
  public final TextView patientNameTv;

  @NonNull
  public final LinearLayout rootLayPackageListInfo;

  @NonNull
  public final Toolbar toolbarPackageAct;

  protected ActivityPackageListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ExpandableCardView expandablePkgCardview,
      ContentPackageListBinding includedLayout, TextView packageDetails, TextView patientNameTv,
      LinearLayout rootLayPackageListInfo, Toolbar toolbarPackageAct) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.expandablePkgCardview = expandablePkgCardview;
    this.includedLayout = includedLayout;
    // Makes this binding the container of the included one, so a rebind requested on the child is
    // forwarded here. The call passes the field, so it must come after the assignment, or it would
    // register nothing.
    setContainedBinding(this.includedLayout);
    this.packageDetails = packageDetails;
    this.patientNameTv = patientNameTv;
    this.rootLayPackageListInfo = rootLayPackageListInfo;
    this.toolbarPackageAct = toolbarPackageAct;
  }

  @NonNull
  public static ActivityPackageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPackageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate and bind overload in this class is keyed on R.layout.activity_package_list.
    return ViewDataBinding.<ActivityPackageListBinding>inflateInternal(inflater, R.layout.activity_package_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPackageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPackageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPackageListBinding>inflateInternal(inflater, R.layout.activity_package_list, null, false, component);
  }

  public static ActivityPackageListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPackageListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPackageListBinding)bind(component, view, R.layout.activity_package_list);
  }
}
