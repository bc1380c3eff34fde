/*
 * Finds the views of the full package list layout once, at construction, and hands them to the
 * generated superclass as typed fields. With no variables to bind, the dirty flag only records
 * that a rebind was requested, and executing bindings just clears it.
 */
package com.fentavel.user.trackuser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fentavel.user.trackuser.R;

/**
 * A binding with no variables. It only exposes the views of its layout.
 */
public class ActivityFullPackageListBindingImpl extends ActivityFullPackageListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets its own slot from 1 to 7; slot 0 is the root, which mapBindings fills
        // without an id entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.all_package_recycler, 1);
        sViewsWithIds.put(R.id.already_choosen_pkgtv, 2);
        sViewsWithIds.put(R.id.app_bar, 3);
        sViewsWithIds.put(R.id.ok_btn, 4);
        sViewsWithIds.put(R.id.package_search, 5);
        sViewsWithIds.put(R.id.pkg_name_txt, 6);
        sViewsWithIds.put(R.id.toolbar_full_package_list, 7);
    }

    public ActivityFullPackageListBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the slot count: the root plus the seven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityFullPackageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast to the types the layout declares; a view of another type at that id fails
        // here with a ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.AutoCompleteTextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[7]
            );
        // The root's layout tag is cleared once the view is mapped, before setRootTag links this
        // binding to the root.
        this.rootLayFullPackageList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variables exist, so neither the id nor the value is read, and true is returned
            // for any id.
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
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
