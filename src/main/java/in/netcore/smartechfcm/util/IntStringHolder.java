package in.netcore.smartechfcm.util;

/**
 * A helper class used to store integer/string values
 */
public class IntStringHolder {
    /**
     * Both fields are public and mutable, with no validation.
     */
    public int code;
    public String body;

    public IntStringHolder(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
