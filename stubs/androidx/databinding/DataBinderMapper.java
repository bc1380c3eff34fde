// Stand-in for androidx.databinding's runtime, which no registry serves: maps a layout id to the
// concrete binding of that layout.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
