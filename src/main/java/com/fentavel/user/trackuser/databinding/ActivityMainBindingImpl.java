/*
 * Finds the views of the main screen's layout once, at construction, and passes them typed to the
 * generated superclass. No variable is bound: invalidateAll marks bit 0x1 and requests a rebind,
 * hasPendingBindings reports that bit, and executeBindings only clears it.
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
public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 10 go to the ten ids in the order of the puts; the root takes slot 0 without
        // an entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.app_version_check_tv, 2);
        sViewsWithIds.put(R.id.copyrights_tv, 3);
        sViewsWithIds.put(R.id.package_arrow, 4);
        sViewsWithIds.put(R.id.patient_name_edt, 5);
        sViewsWithIds.put(R.id.search_package_actv, 6);
        sViewsWithIds.put(R.id.submit_btn, 7);
        sViewsWithIds.put(R.id.toolbar_main_act, 8);
        sViewsWithIds.put(R.id.txt_hidemainactivity, 9);
        sViewsWithIds.put(R.id.uhid_edit, 10);
    }

    public ActivityMainBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 11 slots, the root plus the ten mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments do not follow slot order: bindings[0], the root, is passed sixth, so the
        // order here must match the superclass constructor's parameters.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.EditText) bindings[6]
            , (android.widget.Button) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.EditText) bindings[10]
            );
        // The root's layout tag is cleared after mapping; setRootTag then links this binding to
        // the root.
        this.rootLayMainAct.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because a whole rebind is the only thing to mark.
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
            // Nothing is stored for any id, and true is returned regardless.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole bind, after which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
