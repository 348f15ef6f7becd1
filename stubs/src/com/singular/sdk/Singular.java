// Stand-in for the Singular SDK (not served): records what it is given.
package com.singular.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Singular {
    private static SingularConfig config;
    private static String fcmDeviceToken;
    private static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static boolean init(Context context, SingularConfig singularConfig) {
        config = singularConfig;
        return singularConfig != null;
    }

    /** Events are recorded only after init, as the SDK drops them before. */
    public static boolean event(String eventName) {
        if (config == null || eventName == null) {
            return false;
        }
        events.add(eventName);
        return true;
    }

    public static void setFCMDeviceToken(String token) {
        fcmDeviceToken = token;
    }

    public static List<String> getEvents() {
        return new ArrayList<>(events);
    }

    public static String getFCMDeviceToken() {
        return fcmDeviceToken;
    }
}
