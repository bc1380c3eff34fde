/*
 * Picks the concrete binding for an inflated view by checking both the layout id and the root
 * view's tag. Each of the six layouts has its own if; the first pair that matches builds its
 * binding, and anything else ends in an exception, so a layout added to the app needs its own
 * branch here.
 */
package com.fentavel.user.trackuser;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fentavel.user.trackuser.databinding.ActivityFullPackageListBindingImpl;
import com.fentavel.user.trackuser.databinding.ActivityMainBindingImpl;
import com.fentavel.user.trackuser.databinding.ActivityPackageListBindingImpl;
import com.fentavel.user.trackuser.databinding.AdapterAllPackageListItemBindingImpl;
import com.fentavel.user.trackuser.databinding.AdapterPackageListItemBindingImpl;
import com.fentavel.user.trackuser.databinding.ContentPackageListBindingImpl;

/**
 * Maps each layout of the app to its concrete binding. The root view must carry the layout's
 * "layout/<name>_0" tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The tag is read before any layout is tried, so an untagged root fails even for a known
    // layout id.
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Both checks must pass: R.layout.activity_main with the tag "layout/activity_main_0" yields
    // ActivityMainBindingImpl, while the same id with any other tag falls through to the final
    // exception.
    if (layoutId == R.layout.activity_main && "layout/activity_main_0".equals(tag)) {
      return new ActivityMainBindingImpl(component, view);
    }
    if (layoutId == R.layout.activity_full_package_list && "layout/activity_full_package_list_0".equals(tag)) {
      return new ActivityFullPackageListBindingImpl(component, view);
    }
    if (layoutId == R.layout.activity_package_list && "layout/activity_package_list_0".equals(tag)) {
      return new ActivityPackageListBindingImpl(component, view);
    }
    if (layoutId == R.layout.content_package_list && "layout/content_package_list_0".equals(tag)) {
      return new ContentPackageListBindingImpl(component, view);
    }
    if (layoutId == R.layout.adapter_all_package_list_item && "layout/adapter_all_package_list_item_0".equals(tag)) {
      return new AdapterAllPackageListItemBindingImpl(component, view);
    }
    if (layoutId == R.layout.adapter_package_list_item && "layout/adapter_package_list_item_0".equals(tag)) {
      return new AdapterPackageListItemBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
  }
}
