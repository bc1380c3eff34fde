package in.netcore.smartechfcm.exception;

import android.content.Context;

import in.netcore.smartechfcm.NetcoreSDK;
import in.netcore.smartechfcm.network.RequestBuilder;

/**
 * Sends an SDK error to the backend as an exception event.
 */
public class ErrorReporter {

    public static void report(Context context, ErrorInfo info) {
        NetcoreSDK.send(context, new RequestBuilder(context).getExceptionRequest(info));
    }
}
