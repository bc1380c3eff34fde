/*
 * Finds the views of the package list screen and the binding of the content_package_list layout
 * included into it, then keeps that inner binding in step with this one. Invalidating, checking
 * for pending bindings and executing bindings each act on this binding's single flag and then on
 * the included binding, so a rebind of the screen also refreshes the included content.
 */
package com.fentavel.user.trackuser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fentavel.user.trackuser.R;

/**
 * A binding with no variables. It exposes the views of its layout and the binding of the
 * included content_package_list, whose bindings run with its own.
 */
public class ActivityPackageListBindingImpl extends ActivityPackageListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The included content_package_list hangs off the root (slot 0) and is bound into slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The 8 is the total slot count, matching mapBindings below; the include is attached to
        // slot 0 by name, slot and layout id.
        sIncludes.setIncludes(0,
            new String[] {"content_package_list"},
            new int[] {3},
            new int[] {R.layout.content_package_list});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 3 is absent here because the include fills it; the ids take slots 1, 2 and 4 to 7.
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.expandable_pkg_cardview, 2);
        sViewsWithIds.put(R.id.package_details, 4);
        sViewsWithIds.put(R.id.patient_name_tv, 5);
        sViewsWithIds.put(R.id.root_lay_package_list_info, 6);
        sViewsWithIds.put(R.id.toolbar_package_act, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityPackageListBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityPackageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.alespero.expandablecardview.ExpandableCardView) bindings[2]
            , (com.fentavel.user.trackuser.databinding.ContentPackageListBinding) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            );
        // The root is kept in this class's own field rather than passed to the superclass, and its
        // layout tag is cleared before setRootTag.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The included binding is invalidated too, so a full rebind here also redoes its bindings.
        includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending for this one, even when this
        // binding's own flag is clear.
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The included binding's pending bindings run right after this binding clears its own
        // flag.
        executeBindingsOn(includedLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
