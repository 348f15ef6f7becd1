/*
 * Turns each analytics event into a JSON string and hands it to a breadcrumb receiver. setReceiver
 * must run first, because until then logEvent drops every event without any message. Each recorded
 * string is LOG_TAG, a colon, then an object holding the event name and its parameters.
 */
package analytics;

import android.os.Bundle;

import breadcrumbs.ApiCallManager;
import breadcrumbs.ReceiverAware;
import app.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs Firebase Analytics events as breadcrumbs.
 */
public class AnalyticsBreadcrumbLogger implements AnalyticsEventListener, ReceiverAware
{

    /**
     * Prefix placed before the colon in every recorded string.
     */
    private static final String LOG_TAG = "$A$";
    private ApiCallManager listener;


    /**
     * Builds {"name": ..., "parameters": {...}} by copying every bundle key with its value as
     * returned by Bundle.get; params must be non-null since keySet is called on it directly.
     */
    private static String serializeEvent(String name, Bundle params) throws JSONException
    {
        JSONObject object = new JSONObject();
        JSONObject paramsObject = new JSONObject();

        for (String key : params.keySet())
        {
            paramsObject.put(key, params.get(key));
        }

        object.put("name", name);
        object.put("parameters", paramsObject);
        return object.toString();
    }

    @Override
    public void setReceiver(ApiCallManager callback)
    {
        listener = callback;
        Logger.getInstance().log("Registered Firebase Analytics event receiver for breadcrumbs");
    }

    @Override
    public void logEvent(String name, Bundle params)
    {
        if (listener != null)
        {
            try
            {
                String serialized = LOG_TAG+":"+serializeEvent(name, params);
                listener.record(serialized);
            }
            catch (JSONException ex)
            {
                // A serialization failure is only logged as a warning, and that event is not
                // recorded.
                Logger.getInstance().warn("Unable to serialize Firebase Analytics event to breadcrumb.");
            }
        }
    }
}
