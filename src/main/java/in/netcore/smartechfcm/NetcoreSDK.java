package in.netcore.smartechfcm;

import android.content.Context;

import in.netcore.smartechfcm.db.SmtDatabase;
import in.netcore.smartechfcm.logger.NCLogger;
import in.netcore.smartechfcm.model.PushRecord;
import in.netcore.smartechfcm.network.RequestBuilder;
import in.netcore.smartechfcm.network2.HttpClient;
import in.netcore.smartechfcm.notification.SMTNotificationListener;
import in.netcore.smartechfcm.util.IntStringHolder;
import in.netcore.smartechfcm.util.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The SDK's entry: event tracking and the app's notification listener.
 */
public class NetcoreSDK {

    private static final String TAG = NetcoreSDK.class.getSimpleName();

    // Requests are posted one at a time off the calling thread.
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    private static SMTNotificationListener smtNotificationListener;

    public static void setSMTNotificationListener(SMTNotificationListener listener) {
        smtNotificationListener = listener;
    }

    public static SMTNotificationListener getSMTNotificationListener() {
        return smtNotificationListener;
    }

    /**
     * Posts an app event; an empty payload is sent as an empty JSON object.
     */
    public static void track(Context context, int eventId, String payload) {
        try {
            JSONObject eventData = Utils.isNotEmpty(payload) ? new JSONObject(payload) : new JSONObject();
            send(context, new RequestBuilder(context).getAppEventRequest(context, String.valueOf(eventId), eventData));
        } catch (Exception e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
        }
    }

    /**
     * Posts a built request (its URL and JSON payload) to the backend. A request
     * that could not be built, or any while the SDK is disabled, is dropped. One that is not
     * answered 200 is kept, and the kept ones are posted again after the next one that is.
     */
    public static void send(final Context context, final PushRecord record) {
        if (record == null || !Utils.isSdkEnabled(context)) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                IntStringHolder response = HttpClient.send(context, record.url, record.payload);
                NCLogger.d(TAG, record.url + " answered " + response.code);
                SmtDatabase database = SmtDatabase.getInstance(context);
                if (response.code != 200) {
                    database.insertStoreForward(record.url, record.payload);
                    return;
                }
                for (PushRecord kept : database.getStoreForwardItems()) {
                    if (HttpClient.send(context, kept.url, kept.payload).code == 200) {
                        database.deleteStoreForward(kept.rowId);
                    }
                }
            }
        });
    }
}
