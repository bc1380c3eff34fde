/*
 * Binds one test row: setData and setOnClick store their value, set a dirty bit and request a
 * rebind, and executeBindings then takes and clears the bits and redoes only the views they cover.
 * setVariable routes the two BR ids to those setters.
 */
package com.fentavel.user.trackuser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fentavel.user.trackuser.BR;
import com.fentavel.user.trackuser.R;

/**
 * Binds the four values of mData into the row's text views, and hands mData to mOnClick when the
 * row is clicked. Dirty bit 0x1 tracks data, 0x2 onClick and 0x4 a full invalidate.
 */
public class AdapterPackageListItemBindingImpl extends AdapterPackageListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The text views are found by their binding tags; these two only by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.location_lay, 5);
        sViewsWithIds.put(R.id.location_icon, 6);
    }
    // listeners
    private final View.OnClickListener mCallback1 = new View.OnClickListener() {
        @Override
        public void onClick(View callbackArg) {
            // The listener is copied to a local so the null check and the call use the same value;
            // a null listener makes the click do nothing, and a null mData is passed on as null.
            com.fentavel.user.trackuser.callback.TestPlanListOnClickListener onClick = mOnClick;
            if (onClick != null) {
                onClick.onItemClick(mData);
            }
        }
    };

    public AdapterPackageListItemBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root card, the four text views by tag and the two views by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AdapterPackageListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 4 are the text views found by their binding tags, slot 0 is the card root and
        // 5 and 6 are the views found by id; the arguments follow the superclass's parameters, not
        // slot order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.location.setTag(null);
        this.rootLayListItem.setTag(null);
        this.status.setTag(null);
        this.testName.setTag(null);
        this.time.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 is set, yet executeBindings tests 0x5 for the texts, so a full
                // invalidate redoes both the texts and the listener.
                mDirtyFlags = 0x4L;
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
        // An id other than BR.data or BR.onClick is left unset and reported by returning false; a
        // value of the wrong type for a known id fails the cast.
        if (BR.data == variableId) {
            setData((com.fentavel.user.trackuser.data.PackageObjectData) variable);
        }
        else if (BR.onClick == variableId) {
            setOnClick((com.fentavel.user.trackuser.callback.TestPlanListOnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.fentavel.user.trackuser.data.PackageObjectData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public void setOnClick(@Nullable com.fentavel.user.trackuser.callback.TestPlanListOnClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            // Setting only this bit leaves the views untouched, because executeBindings has no
            // branch testing 0x2.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onClick);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a setter running during the bind
            // sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataTestName = null;
        java.lang.String dataLocation = null;
        java.lang.String dataStatus = null;
        java.lang.String dataTime = null;
        com.fentavel.user.trackuser.data.PackageObjectData data = mData;

        // For example, setData on a bound row leaves flags 0x1; 0x1 & 0x5 is non-zero, so the four
        // texts are set again, while 0x1 & 0x4 is zero and the listener stays as it is.
        if ((dirtyFlags & 0x5L) != 0) {
                // With null data all four strings stay null and the text views are given null.
                if (data != null) {
                    dataTestName = data.getTestName();
                    dataLocation = data.getLocation();
                    dataStatus = data.getStatus();
                    dataTime = data.getTime();
                }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.testName, dataTestName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.location, dataLocation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.status, dataStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, dataTime);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener reads mOnClick and mData when the click happens, so it is set once.
            this.rootLayListItem.setOnClickListener(mCallback1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): onClick
        flag 2 (0x4L): null
    flag mapping end*/
}
