package in.netcore.smartechfcm.util;

/**
 * A helper class used to store integer/string values
 */
public class IntStringHolder {
    /**
     * Both fields are public and mutable, with no validation.
     */
    public int count;
    public String label;

    public IntStringHolder(int count, String label) {
        this.count = count;
        this.label = label;
    }
}
