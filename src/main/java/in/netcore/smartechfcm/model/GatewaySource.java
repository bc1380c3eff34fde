/*
 * Names push gateway sources by integer code; fromCode turns a stored code back into a constant.
 */
package in.netcore.smartechfcm.model;

public enum  GatewaySource {
    GW_SOURCE_FCM(1),
    GW_SOURCE_PUSH_AMP(3),
    GW_SOURCE_XIAOMI(10),
    GW_SOURCE_BAIDU(11);
    private final int code;

    GatewaySource(int code) {
        this.code = code;
    }

    /**
     * Codes 1, 3 and 10 return their constants; any other code, such as 0 or 99, returns
     * GW_SOURCE_FCM, so the result is never null.
     */
    public static GatewaySource fromCode(int code) {
        if (code == GatewaySource.GW_SOURCE_FCM.getCode()) {
            return GatewaySource.GW_SOURCE_FCM;
        } else if (code == GatewaySource.GW_SOURCE_PUSH_AMP.getCode()) {
            return GatewaySource.GW_SOURCE_PUSH_AMP;
        } else if (code == GatewaySource.GW_SOURCE_XIAOMI.getCode()) {
            return GatewaySource.GW_SOURCE_XIAOMI;
        } else {
            return GatewaySource.GW_SOURCE_FCM;
        }
    }

    public int getCode() {
        return code;
    }
}
