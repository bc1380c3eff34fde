package com.fentavel.user.trackuser.callback;

import com.fentavel.user.trackuser.data.PackageObjectData;

/**
 * Told which row of the test plan list was clicked.
 */
public interface TestPlanListOnClickListener {
    void onItemClick(PackageObjectData data);
}
