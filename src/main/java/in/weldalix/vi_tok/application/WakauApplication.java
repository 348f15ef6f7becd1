package in.weldalix.vi_tok.application;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.facebook.FacebookSdk;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.firebase.FirebaseApp;
import com.jet.wakau.R;

import java.io.File;
import java.util.List;

import in.weldalix.vi_tok.model.apimodel.request.PostVideoRequest;
import in.weldalix.vi_tok.receiver.NetworkChangeReceiver;

/**
 * The app's Application, named in the manifest: keeps the instance and its context for static
 * callers, relays connectivity changes (NetworkChangeReceiver), tells whether the app went to the
 * background, owns the video cache that the feed players and the preloading services share, and
 * hands WorkManager its configuration on demand.
 */
public class WakauApplication extends ApplicationBase implements Configuration.Provider {
    private static final long VIDEO_CACHE_BYTES = 100L * 1024 * 1024;
    private static WakauApplication instance;
    private SimpleCache videoCache;
    private int startedActivities;
    private boolean inBackground;
    private List<PostVideoRequest> postVideoRequests;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The Facebook and Firebase SDKs start from the ids in the string resources.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.setClientToken(getString(R.string.facebook_client_token));
        FacebookSdk.sdkInitialize(this);
        FirebaseApp.initializeApp(this);
        // Connectivity changes reach the screens as the local "internet_connection" broadcast.
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(@NonNull Activity activity, Bundle state) { }
            @Override public void onActivityStarted(@NonNull Activity activity) {
                startedActivities++;
                inBackground = false;
            }
            @Override public void onActivityResumed(@NonNull Activity activity) { }
            @Override public void onActivityPaused(@NonNull Activity activity) { }
            @Override public void onActivityStopped(@NonNull Activity activity) {
                if (--startedActivities == 0) inBackground = true;
            }
            @Override public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle state) { }
            @Override public void onActivityDestroyed(@NonNull Activity activity) { }
        });
    }

    public static WakauApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /** True once every started screen has stopped, until one starts again. */
    public boolean isInBackground() {
        return inBackground;
    }

    public synchronized SimpleCache getVideoCache() {
        if (videoCache == null) {
            videoCache = new SimpleCache(new File(getCacheDir(), "video_cache"),
                    new LeastRecentlyUsedCacheEvictor(VIDEO_CACHE_BYTES), new ExoDatabaseProvider(this));
        }
        return videoCache;
    }

    /** Reads through the video cache, writing what it fetches into it. */
    public CacheDataSource.Factory buildCacheDataSourceFactory() {
        return new CacheDataSource.Factory()
                .setCache(getVideoCache())
                .setUpstreamDataSourceFactory(new DefaultDataSourceFactory(this, new DefaultHttpDataSource.Factory()))
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    /** The collection's requests that the upload worker posts one by one. */
    public List<PostVideoRequest> getPostVideoRequests() {
        return postVideoRequests;
    }

    public void setPostVideoRequests(List<PostVideoRequest> postVideoRequests) {
        this.postVideoRequests = postVideoRequests;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
