/*
 * Holds the four texts of one test row, which the row binding reads through the getters.
 */
package com.fentavel.user.trackuser.data;

/**
 * One test of a patient's package, as its row shows it.
 */
public class PackageObjectData {
    /**
     * The fields are final and set only by the constructor, so a row's values change only when a
     * new instance is bound.
     */
    private final String testName;
    private final String location;
    private final String status;
    private final String time;

    public PackageObjectData(String testName, String location, String status, String time) {
        this.testName = testName;
        this.location = location;
        this.status = status;
        this.time = time;
    }

    public String getTestName() {
        return testName;
    }

    public String getLocation() {
        return location;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }
}
