/*
 * Enumerates event types, each carrying a fixed integer code. The codes skip 8, so getCode and
 * ordinal differ from NOTIFICATION_DELIVERED on.
 */
package in.netcore.smartechfcm.model;

public enum EventType {
    REGISTER(0),
    LOGIN(1),
    LOGOUT(2),
    PROFILE_PUSH(3),
    APP_EVENT_TRACK(4),
    NGN_APP_EVENT_TRACK(5),
    NOTIFICATION_OPEN(6),
    NOTIFICATION_REPLY(7),
    NOTIFICATION_DELIVERED(9),
    UPDATE(10),
    EXCEPTION(11),
    REGISTER_XIAOMI(12);


    private final int code;

    EventType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
