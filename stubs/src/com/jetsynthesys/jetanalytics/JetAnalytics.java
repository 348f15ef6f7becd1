// Stand-in for the JetAnalytics library (not served): records what it is given.
package com.jetsynthesys.jetanalytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JetAnalytics {

    private static JetAnalytics instance;
    private static boolean logEnabled;

    private String userCode;

    /** Each recorded event: the user code, the event type, then its fields in the order given. */
    public final List<String[]> events = Collections.synchronizedList(new ArrayList<>());

    public static synchronized JetAnalytics getInstance() {
        if (instance == null) {
            instance = new JetAnalytics();
        }
        return instance;
    }

    public static void enableLog(boolean enabled) {
        logEnabled = enabled;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void sendEvent(String eventType, String... fields) {
        String[] event = new String[fields.length + 2];
        event[0] = userCode;
        event[1] = eventType;
        System.arraycopy(fields, 0, event, 2, fields.length);
        events.add(event);
        if (logEnabled) {
            Log.d("JetAnalytics", String.join("|", event));
        }
    }
}
