/*
 * Holds one key string and one value string; both are set in the constructor and cannot be
 * reassigned afterwards.
 */
package in.netcore.smartechfcm.model;

public class KeyValuePair {

    private final String key;
    private final String value;

    public KeyValuePair(String key, String value) {

        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }


}
