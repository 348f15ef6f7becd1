/*
 * Parses install-referrer query strings and turns their UTM parameters into stored preferences,
 * analytics events and follow-up work. handleGoogleReferrer and handleFacebookReferrer both decode
 * the referrer, split it with parseQuery, then walk UTM_KEYS in array order to pick out campaign,
 * source, medium, term and content values before reporting an install. A utm_content value is
 * saved as the callback URL and passed to fetchLanguage, which enqueues a background job. The
 * Google path also rebroadcasts a utm_url value locally for redirection. All methods are static,
 * and persistent state lives in Prefs.
 */
package referral;

import app.analytics.InstallEvents;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.moengage.core.analytics.MoEAnalyticsHelper;

import in.weldalix.vi_tok.services.ApiServiceWorkManager;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import com.moengage.core.model.AppStatus;

import app.util.AppUtils;
import app.util.Logger;

public abstract class ReferrerHandler {
    private static final String TAG = "as.a";
    /**
     * Keys are looked up in this order and any other parameter is ignored, except uid, which the
     * Google handler reads directly.
     */
    private static final  String[] UTM_KEYS = new  String[]{"utm_campaign", "utm_source", "utm_medium", "utm_term", "utm_content","utm_url"};


    /**
     * Returns an insertion-ordered map of URL-decoded keys to URL-decoded values. Pairs without
     * the separator character are skipped, and a repeated key keeps its last value. If decoding
     * fails partway, the pairs already added are returned rather than an empty map.
     */
    public static Map parseQuery(String query) {
        new LinkedHashMap();
        LinkedHashMap params = new LinkedHashMap();
        try {
            // only queries with more than one pair are parsed
            if (query.contains("&")) {
                // A lone pair with no ampersand therefore yields an empty map, and both handlers
                // then skip the UTM loop entirely.
                String[] pairs = query.split("&");
                int length = pairs.length;

                for (int i = 0; i < length; ++i) {
                    String pair = pairs[i];
                    int index = pair.indexOf(61);
                    if (index != -1) {
                        params.put(URLDecoder.decode(pair.substring(0, index), "UTF-8"), URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
                    }
                }
            }

            try {
                Logger.info(TAG,"getHashMapFromQuery: " + params.toString());
            } catch (Exception e) {
                Logger.info(TAG,"getHashMapFromQuery: " + e.toString());
            }
        } catch (Exception e) {
            Logger.logException(TAG, true, e);
        }

        return params;
    }

    /**
     * Handles a Google Play referrer. A stored session id or callback URL is written only when
     * none exists yet, so the first referrer seen wins. The install is reported to MoEngage and
     * analytics after parsing even if no UTM key was found.
     */
    public static void handleGoogleReferrer(Context context, String referrer) {
        Prefs prefs = new  Prefs(context);
        // The literal text null is kept as the default, so analytics labels read, for example,
        // UTM_CAMPAIGN: null when a key is absent.
        String campaign = "null";
        String medium = "null";
        String term = "null";
        String content = "null";
        String Uid = "";

        try {
            // Decoding before parseQuery turns encoded separators in the referrer into real ones,
            // and parseQuery then decodes each piece a second time.
            String  rawReferrer  = URLDecoder.decode(referrer, "UTF-8");
            Logger.info(TAG, "onReceive: rawReferrer Google: " +  rawReferrer );
            if ( rawReferrer  != null) {
                Map params = parseQuery( rawReferrer );
                if (!params.isEmpty()) {
                    String[] keys = UTM_KEYS;
                    int length = keys.length;

                    for(int i = 0; i < length; ++i) {
                        String key = keys[i];
                        String value = (String)params.get(key);
                        if (value != null) {
                            if (key.equalsIgnoreCase("utm_campaign")) {
                                campaign = value;
                            } else if (key.equalsIgnoreCase("utm_source")) {
                                if (!TextUtils.isEmpty(value) && TextUtils.isEmpty(prefs.getUserSessionId())) {
                                    prefs.setUserSessionId(value);
                                }
                            } else if (key.equalsIgnoreCase("utm_medium")) {
                                medium = value;
                            } else if (key.equalsIgnoreCase("utm_term")) {
                                term = value;
                            } else if (key.equalsIgnoreCase("utm_content")) {
                                try {
                                    // Only the first non-empty utm_content is stored, and the
                                    // language fetch runs only in that case; content is still
                                    // recorded for analytics either way.
                                    if (!value.isEmpty() && TextUtils.isEmpty(prefs.getUserCallbackUrl())) {
                                        prefs.setUserCallbackUrl(value);
                                        fetchLanguage(context, value);
                                    }
                                } catch (Exception e) {
                                    Logger.error( TAG, e);
                                }

                                content = value;
                            }else if (key.equalsIgnoreCase("utm_url")) {
                                try{
                                    Logger.debug(TAG," ReferrerREciver UTM_URL "+value);
                                    if (!value.isEmpty()){
                                        // uid is not among UTM_KEYS, so it is read from the parsed
                                        // map here, and an empty uid is appended when it is
                                        // missing. Example: utm_url x with uid 7 becomes x&uid=7.
                                        Uid = (String) params.get("uid");
                                        Logger.debug(TAG ,"onReceive Uid:= "+Uid );
                                        if (Uid==null){
                                            value=value+"&uid="+"";
                                        }else {
                                            value=value+"&uid="+Uid;
                                        }
                                        Logger.debug(TAG ,"onReceive Uid:= "+value );
                                        // The local broadcast reaches only receivers registered in
                                        // this app process for the redirectionReceiver action; it
                                        // carries the link and a flag marking it as a shared
                                        // referral link.
                                        Intent intent = new Intent("redirectionReceiver");
                                        intent.setAction("redirectionReceiver");
                                        intent.putExtra("isShareReferralLink",true);
                                        intent.putExtra("reDirectionLink", value);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    }
                                }catch (Exception ex){
                                    Logger.error(TAG, ex);
                                }
                            }
                        }
                    }
                }


                MoEAnalyticsHelper.INSTANCE.setAppStatus(context, AppStatus.INSTALL);
                AppUtils.sendAnalyticsEvent(context, "AppInit", "App_Installed", "", "", "SCR_Referrer", "Install", "", "", "", prefs.getUserSessionId(), "UTM_CAMPAIGN: " + campaign, "UTM_CONTENT: " + content, "UTM_MEDIUM: " + medium, "UTM_TERM: " + term, "", String.valueOf(131));
                InstallEvents.trackInstall(context,campaign,content,medium,term, prefs.getUserSessionId());
            }
        } catch (Exception e) {

            Logger.debug( TAG, e.getMessage() );
        }
    }

    /**
     * Facebook variant. It falls back to the raw referrer if decoding raises
     * UnsupportedEncodingException, and it overwrites the session id and callback URL whenever a
     * non-empty value arrives. It has no utm_url branch, reports the install only when a session
     * id is stored afterwards, and does not set the MoEngage app status.
     */
    public static void handleFacebookReferrer(Context context, String referrer) {
        Prefs prefs = new  Prefs(context);
        String campaign = "null";
        String medium = "null";
        String term = "null";
        String content = "null";

        try {
            String rawReferrer = referrer;
            try {
                rawReferrer = URLDecoder.decode(referrer, "UTF-8");
            } catch (UnsupportedEncodingException e)
            {
                Logger.debug( TAG, "onReceive: rawReferrer Facebook: unsupportedEncodingException" );
            }
            Logger.info( TAG, "onReceive: rawReferrer Facebook: " +  rawReferrer );
            if ( rawReferrer  != null) {
                Map params = parseQuery( rawReferrer );
                if (!params.isEmpty()) {
                    String[] keys = UTM_KEYS;
                    int length = keys.length;

                    for(int i = 0; i < length; ++i) {
                        String key = keys[i];
                        String value = (String)params.get(key);
                        if (value != null) {
                            if (key.equalsIgnoreCase("utm_campaign")) {
                                campaign = value;
                            } else if (key.equalsIgnoreCase("utm_source")) {
                                if (!TextUtils.isEmpty(value)) {
                                    prefs.setUserSessionId(value);
                                }
                            } else if (key.equalsIgnoreCase("utm_medium")) {
                                medium = value;
                            } else if (key.equalsIgnoreCase("utm_term")) {
                                term = value;
                            } else if (key.equalsIgnoreCase("utm_content")) {
                                try {
                                    if (!value.isEmpty()) {
                                        prefs.setUserCallbackUrl(value);
                                        fetchLanguage(context, value);
                                    }
                                } catch (Exception e) {
                                    Logger.error( TAG, e);
                                }

                                content = value;
                            }
                        }
                    }
                }
                // Without a session id, whether stored earlier or taken from utm_source here, no
                // install event is sent.
                if (!TextUtils.isEmpty(prefs.getUserSessionId())) {
                    AppUtils.sendAnalyticsEvent(context, "AppInit", "App_Installed", "", "", "SCR_Referrer", "Install", "", "", "", prefs.getUserSessionId(), "UTM_CAMPAIGN: " + campaign, "UTM_CONTENT: " + content, "UTM_MEDIUM: " + medium, "UTM_TERM: " + term, "", String.valueOf(131));
                    InstallEvents.trackInstall(context,campaign,content,medium,term,prefs.getUserSessionId());
                }
            }
        } catch (Exception e) {

            Logger.debug( TAG, e.getMessage() );
        }
    }

    /**
     * Each call enqueues a separate one-time request asking ApiServiceWorkManager to run the
     * get_lang action for langId with isUTM set. WorkManager holds the request until a network
     * connection is available.
     */
    public static void fetchLanguage(Context context, String langId) {
        Data data = (new Data.Builder())
                .putString("action", "get_lang")
                .putString("langId", langId)
                .putBoolean("isUTM", true)
                .build();
        Constraints constraints = (new Constraints.Builder())
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ApiServiceWorkManager.class)
                .setConstraints(constraints)
                .setInputData(data)
                .build();
        WorkManager.getInstance(context).enqueue(request);
    }

}
