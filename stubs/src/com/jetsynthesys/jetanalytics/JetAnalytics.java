// Stand-in for the JetAnalytics library (not served): records what it is given.
package com.jetsynthesys.jetanalytics;

public class JetAnalytics {

    private static JetAnalytics instance;
    private static boolean logEnabled;

    private String userCode;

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
}
