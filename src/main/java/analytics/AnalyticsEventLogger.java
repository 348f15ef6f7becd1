/*
 * Forwards every event, with its name and bundle unchanged, to the injected AnalyticsConnector,
 * passing the fixed string "clx" as first argument.
 */
package analytics;

import android.os.Bundle;

import connector.AnalyticsConnector;

public class AnalyticsEventLogger implements AnalyticsLogger
{
    private final AnalyticsConnector analytics;

    public AnalyticsEventLogger(AnalyticsConnector analytics)
    {
        this.analytics = analytics;
    }

    @Override
    public void logEvent(String name, Bundle params)
    {
        analytics.logEvent("clx", name, params);
    }

}
