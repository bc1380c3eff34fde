// Stand-in for the ExpandableCardView library, which no registry serves: a plain vertical layout,
// so that the layouts that hold one inflate.
package com.alespero.expandablecardview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableCardView extends LinearLayout {

    public ExpandableCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
