package in.netcore.smartechfcm.model;

/**
 * A backend request: the URL it is posted to and its JSON payload. A store-and-forward record also
 * carries its row id and status.
 */
public class PushRecord {

    public String url;
    public String payload;
    /**
     * -1 marks values that were not set, which is the case with the two-argument constructor.
     */
    public Long rowId = -1L;
    public int status = -1;

    public PushRecord(String url, String payload) {
        this.url = url;
        this.payload = payload;
    }

    /**
     * status is unboxed, so passing null throws NullPointerException.
     */
    public PushRecord(String url, String payload, long rowId, Integer status) {
        this.url = url;
        this.payload = payload;
        this.rowId = rowId;
        this.status = status;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }
}
