package com.fentavel.user.trackuser.data;

/**
 * One package of the full package list.
 */
public class GetTotalPackageObjectApi {
    private final String packageName;

    public GetTotalPackageObjectApi(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
