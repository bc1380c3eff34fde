package in.netcore.smartechfcm.model;

/**
 * title holds the first constructor argument and message holds the second.
 */
public class PushRecord {

    public String title;
    public String message;
    /**
     * -1 marks values that were not set, which is the case with the two-argument constructor.
     */
    public Long timestamp = -1L;
    public int errorCode = -1;

    public PushRecord(String pushData, String pushId) {
        this.title = pushData;
        this.message = pushId;
    }

    /**
     * errorCode is unboxed, so passing null throws NullPointerException.
     */
    public PushRecord(String pushData, String pushId, long timestamp, Integer errorCode) {
        this.title = pushData;
        this.message = pushId;
        this.timestamp = timestamp;
        this.errorCode = errorCode;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
