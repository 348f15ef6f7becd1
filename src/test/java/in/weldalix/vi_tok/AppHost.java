package in.weldalix.vi_tok;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiManager;
import app.util.AppUtils;
import in.weldalix.vi_tok.activity.MainActivity;
import in.weldalix.vi_tok.activity.SplashActivity;
import server.Store;
import server.WakauServer;

/**
 * The host's part for the start example and the job tests: a device id and a network as a phone has them,
 * the backend stand-in on this machine with an app config, then the launcher, following each screen the
 * app itself starts. Nothing here answers for the app.
 */
public final class AppHost extends org.junit.rules.ExternalResource {
    public final WakauServer server = new WakauServer();
    public final Application app = RuntimeEnvironment.getApplication();
    /** Every screen opened so far, the newest last. */
    public final List<Activity> screens = new ArrayList<>();
    private final Map<Activity, Activity> openers = new HashMap<>();
    /** What a phone would crash on: errors that the app's Rx chains leave to the thread, or that end a worker thread. */
    private final List<Throwable> crashes = java.util.Collections.synchronizedList(new ArrayList<>());
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();

    /** Singletons that a phone would build afresh in each new process of the app. */
    private static final String[] PROCESS_STATE = {"app.api.ApiManager", "app.database.DBManager",
            "in.weldalix.vi_tok.application.ApiCallManager", "in.weldalix.vi_tok.application.ContentCache",
            "app.notify.NotificationDatabase", "com.jetsynthesys.encryptor.JetEncryptor",
            "androidx.work.impl.WorkManagerImpl", "api.CameraApiManager",
            "app.download.db.DownloadDbHelper", "container.AppContainer", "api.MeridhunApiManager",
            "app.notify.NotificationHelper", "editor.EditorManager", "locale.LocaleHelper"};

    public AppHost() {
        freshProcess();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(crashes::add);
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "host-device-1");
        // the app runs in its default process, as on a phone (WorkManager schedules work only there)
        if (app.getApplicationInfo().processName == null) app.getApplicationInfo().processName = app.getPackageName();
        // a phone's storage is mounted (else StorageUtils falls back to fixed /data/data folders, here the host's own)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        server.registerApp(app.getPackageName(), AppUtils.getSigningHashKey(app));
        server.store.appConfigs.put(app.getPackageName(), JsonParser.parseString(
                "{logEnabled:0, blockApps:[], maintenanceSetting:{maintenanceFlag:0}, ageRestriction:13,"
                + " updateDetails:{forceUpdate:'2.6', optionalUpdate:'2.6'}}").getAsJsonObject());
        try {
            server.start();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** As a rule of the test class: the server is stopped after each test. */
    @Override
    protected void after() {
        // the screens leave their windows, as when the app's process ends: work still running then lays out no view
        for (Activity screen : screens) {
            View decor = screen.getWindow().peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) screen.getWindowManager().removeViewImmediate(decor);
        }
        stop();
        io.reactivex.plugins.RxJavaPlugins.reset();
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        if (!crashes.isEmpty()) throw new AssertionError("the app crashed", crashes.get(0));
    }

    /** The launcher with the given intent (null: as the home screen starts it), run until the main screen is up. */
    public MainActivity launch(Intent intent) {
        open(SplashActivity.class, intent);
        return until(MainActivity.class, 15_000);
    }

    /** Builds and shows the screen the host would show for the intent. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        screens.add(screen);
        return screen;
    }

    /** Lets the app run (main looper, server and worker threads) for the given time, opening what it starts. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until a screen of the type is open (and returns it), or fails after the time. */
    public <T extends Activity> T until(Class<T> type, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            for (Activity screen : screens) {
                if (type.isInstance(screen)) return type.cast(screen);
            }
            step();
        }
        throw new AssertionError(type.getSimpleName() + " not opened; screens: " + screens);
    }

    /**
     * A file in the phone's gallery (DCIM/Camera; a song in Music) that the app may read: its MediaStore row and bytes,
     * then what the media scanner adds (kind, and the length of a video or song); an image gets an 8x8 PNG. Returns its path.
     */
    public String galleryFile(String name, String mime, byte[] bytes, long durationMs) throws java.io.IOException {
        boolean image = mime.startsWith("image/"), audio = mime.startsWith("audio/");
        android.content.ContentResolver resolver = app.getContentResolver();
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, audio ? android.os.Environment.DIRECTORY_MUSIC
                : android.os.Environment.DIRECTORY_DCIM + "/Camera");
        android.net.Uri row = resolver.insert(image ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : audio
                ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        String path = AppUtils.getFilePathFromUri(app, row);
        new java.io.File(path).getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            if (image) Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            else out.write(bytes);
        }
        values.clear();
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, image ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE : audio
                ? MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO : MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        if (!image) values.put(MediaStore.MediaColumns.DURATION, durationMs);
        if (audio) values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, 1);
        resolver.update(row, values, null, null);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_MEDIA_IMAGES);
        return path;
    }

    /** Camera and microphone allowed, a back and a front camera, as a phone has them. */
    public void phoneWithCameras() {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        for (int facing : new int[]{android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK,
                android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            info.facing = facing;
            org.robolectric.shadows.ShadowCamera.addCameraInfo(facing, info);
        }
    }

    /** Runs until the condition holds (true), or for the time at most (false). */
    public boolean until(java.util.function.BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            step();
        }
        return true;
    }

    /**
     * A user signed in on this device, as the app's login leaves it: the server's device record bound to the user
     * (the token handshake picks it up) and the prefs MainActivity's login writes (logged in, user code).
     */
    public Store.User signIn(String name) {
        Store.User me = server.store.newUser();
        me.name = name;
        Store.Device device = new Store.Device();
        device.deviceId = "host-device-1";
        device.userCode = me.userCode;
        server.store.devices.put(device.deviceId, device);
        in.weldalix.vi_tok.sharedPrefs.Prefs prefs = new in.weldalix.vi_tok.sharedPrefs.Prefs(app);
        prefs.setLanguageSelected(true);
        prefs.setDeviceId(me.userCode);
        return me;
    }

    /** A post of the user's kept on the server as an upload leaves it; returns its id. */
    public String post(Store.User owner, String description, String createdAt) {
        com.google.gson.JsonObject c = new com.google.gson.JsonObject();
        c.addProperty("userCode", owner.userCode);
        c.addProperty("contentDescription", description);
        c.addProperty("contentURL", server.baseUrl() + "files/v.mp4");
        c.addProperty("thumbnailURL", server.baseUrl() + "files/t.png");
        c.addProperty("created_at", createdAt);
        String id = Store.newId("c");
        server.store.contents.put(id, c);
        return id;
    }

    /**
     * A finger's tap on the view: the view is shown on its window with a size, the touch at its middle reaches it (no
     * view over it takes the touch), and a down and an up at that point go to the window, as the phone sends them.
     */
    public void tap(View view) {
        touch(view, 0);
    }

    /** A finger held on the view until the phone's long-press time has passed, then lifted. */
    public void longPress(View view) {
        touch(view, ViewConfiguration.getLongPressTimeout() + 100);
    }

    /** A finger on tab {@code index}, whose pager then slides to its page. */
    public void tapTab(com.google.android.material.tabs.TabLayout tabs, int index, androidx.viewpager.widget.ViewPager pager) {
        tap(tabs.getTabAt(index).view);
        settle(pager);
    }

    /** The frames a phone draws while a pager's scroll runs its course (Robolectric draws none): the last one settles it. */
    public void settle(androidx.viewpager.widget.ViewPager pager) {
        for (int frame = 0; frame < 2; frame++) {
            run(750);
            pager.computeScroll();
        }
        run(300);
    }

    private void touch(View view, long hold) {
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || x < 0 || y < 0
                || x >= window.getWidth() || y >= window.getHeight()) {
            throw new AssertionError(name(view) + " can't be pressed: " + view.getWidth() + "x" + view.getHeight() + " at " + x + "," + y
                    + (view.isShown() ? "" : " (not shown)") + " in a window of " + window.getWidth() + "x" + window.getHeight());
        }
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        View reached = window;
        try {
            java.lang.reflect.Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            java.lang.reflect.Field child = first.getType().getDeclaredField("child");
            child.setAccessible(true);
            for (Object target; reached instanceof ViewGroup && (target = first.get(reached)) != null; ) {
                reached = (View) child.get(target);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // A list takes the touch over its rows itself and clicks the row under the finger.
        if (reached != view && !(reached instanceof android.widget.AbsListView && view.getParent() == reached)) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_CANCEL, x, y, 0));
            throw new AssertionError(name(view) + " is covered: the touch at its middle reaches " + name(reached));
        }
        if (hold > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, x, y, 0));
        step();
    }

    private static String name(View view) {
        try {
            return view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }

    /** The newest screen. */
    public Activity current() {
        return screens.get(screens.size() - 1);
    }

    /** What a list is told while {@code change} runs: "+count@start" for inserted rows, "-count@start" for removed. */
    public static String announced(RecyclerView.Adapter<?> adapter, Runnable change) {
        StringBuilder told = new StringBuilder();
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { told.append(" +" + count + "@" + start); }
            @Override public void onItemRangeRemoved(int start, int count) { told.append(" -" + count + "@" + start); }
            @Override public void onChanged() { told.append(" all"); }
        };
        adapter.registerAdapterDataObserver(observer);
        change.run();
        adapter.unregisterAdapterDataObserver(observer);
        return told.toString().trim();
    }

    /** A page of {@code count} rows of the type, as the backend's JSON list gives them (here with no fields). */
    public static <T> ArrayList<T> page(Class<T[]> type, int count) {
        return new ArrayList<>(java.util.Arrays.asList(new Gson().fromJson(
                "[" + String.join(",", java.util.Collections.nCopies(count, "{}")) + "]", type)));
    }

    /** A listener that does nothing, for a list built on its own. */
    public static <T> T none(Class<T> type) {
        return type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> null));
    }

    private void step() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // The main looper's tasks due in the next 50 ms, one by one and a few thousand at most: a task that posts
        // itself again at once (a progress loop while a player plays) would keep idleFor from ever ending.
        org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + 50;
        for (int ran = 0; ran < 3000; ran++) {
            Duration next = main.getNextScheduledTaskTime();
            if (main.isIdle() && (next.isZero() || next.toMillis() > end)) break;
            main.runOneTask();
        }
        if (SystemClock.uptimeMillis() < end) SystemClock.setCurrentTimeMillis(end);
        // Robolectric keeps one queue of started screens for the whole app: the screen in front started it.
        ShadowActivity.IntentForResult next = shadowOf(current()).getNextStartedActivityForResult();
        if (next != null && next.intent.getComponent() != null) {
            Activity front = null;
            for (Activity screen : screens) {
                if (!screen.isFinishing()) front = screen;
            }
            try {
                Activity opened = open(Class.forName(next.intent.getComponent().getClassName())
                        .asSubclass(Activity.class), parcelled(next.intent));
                // Sign-in libraries' own screens give no result here: a test supplies it, as the host would.
                String name = next.intent.getComponent().getClassName();
                if (next.requestCode >= 0 && front != null && !name.startsWith("com.google.") && !name.startsWith("com.facebook.")) {
                    openers.put(opened, front);
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        // A screen started for a result hands it to its opener when it finishes, as the host does.
        for (Activity screen : new ArrayList<>(openers.keySet())) {
            if (screen.isFinishing()) {
                shadowOf(openers.remove(screen)).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                        parcelled(shadowOf(screen).getResultIntent()));
            }
        }
    }

    /** The intent as the phone hands it from one screen to another: written to a parcel and read back. */
    private static Intent parcelled(Intent intent) {
        if (intent == null) return null;
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(AppHost.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /** Each test is a new process of the app: the static instances, contexts, prefs and databases go. */
    private static void freshProcess() {
        try {
            for (String name : PROCESS_STATE) {
                for (java.lang.reflect.Field field : Class.forName(name).getDeclaredFields()) {
                    int mods = field.getModifiers();
                    if (java.lang.reflect.Modifier.isStatic(mods) && !java.lang.reflect.Modifier.isFinal(mods)
                            && !field.getType().isPrimitive() && field.getType() != String.class) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public void stop() {
        server.stop();
        ApiManager.resetApiService();
    }
}
