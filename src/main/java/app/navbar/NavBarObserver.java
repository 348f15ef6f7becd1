/*
 * A single shared observer watches one navigation bar setting and tells registered listeners
 * whether the bar is visible. register picks the setting URI from the NavBarSupport checks and
 * registers only once. onChange is delivered on the main thread through the main-looper Handler;
 * it rereads the same setting and notifies every listener. unregister detaches the observer and
 * clears the stored context, so onChange returns early until register is called again.
 */
package app.navbar;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;

public final class NavBarObserver
    extends ContentObserver {
    private Context context;
    private ArrayList listeners;
    private Boolean observing = Boolean.FALSE;

    // Singleton pattern ============
    private NavBarObserver() {
        super(new Handler(Looper.getMainLooper()));
    }

    public final static NavBarObserver getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class is loaded, and so builds the instance, only on the first getInstance call.
     */
    private abstract static class InstanceHolder {
        private static final NavBarObserver instance = new NavBarObserver();
    }
    //END:  Singleton  pattern ============


    public void addListener(final NavBarListener listener){
        if(listener==null)
            return;
        if(listeners==null){
            listeners = new ArrayList();
        }
        // Duplicates are ignored, so a listener is notified once per change.
        if(!listeners.contains(listener))
            listeners.add(listener);
    }

    public void register(Context context){
        // The application context is kept rather than the caller's, and it is stored even when
        // registration is skipped.
        this.context = context.getApplicationContext();
        if (context.getContentResolver() == null || observing)
            return;

        Uri uri = null;
        if (NavBarSupport.hasFsgNavBar()){
            uri = Settings.Global.getUriFor(FSG_NAV_BAR);
        }else if (NavBarSupport.hasMinNavBar()){
            if (NavBarSupport.minNavBarInSystemSettings()) {
                uri = Settings.System.getUriFor(NAVIGATIONBAR_IS_MIN);
            }else{
                uri = Settings.Global.getUriFor(NAVIGATIONBAR_IS_MIN);
            }
        }
        // If neither navigation bar kind is supported, no URI is found and nothing is registered.
        if(uri!=null) {
            context.getContentResolver().registerContentObserver(uri, Boolean.TRUE, this);
            observing = Boolean.TRUE;
        }
    }

    public void unregister(final NavBarListener listener){
        if(observing){
            // Stops observation for all listeners, not only the one being removed.
            context.getContentResolver().unregisterContentObserver(this);
            observing = Boolean.FALSE;
        }
        context = null;
        if(listener==null)
            return;
        if(listeners!=null){
            listeners.remove((Object)listener);
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (context == null || context.getContentResolver() == null || listeners==null || listeners.isEmpty())
            return;

        int navBarIsHide = 0;
        if (NavBarSupport.hasFsgNavBar()) {
            navBarIsHide = Settings.Global.getInt(context.getContentResolver(), FSG_NAV_BAR, 0);
        }else if (NavBarSupport.hasMinNavBar()) {
            if (NavBarSupport.minNavBarInSystemSettings()) {
                navBarIsHide = Settings.System.getInt(context.getContentResolver(), NAVIGATIONBAR_IS_MIN, 0);
            }else {
                navBarIsHide = Settings.Global.getInt(context.getContentResolver(), NAVIGATIONBAR_IS_MIN, 0);
            }
        }

        // A stored value of 1 reports hidden; any other value, including the default 0 when the
        // setting is unset, reports visible.
        for(final Object listenerObject : listeners){
            ((NavBarListener)listenerObject).onNavBarChanged(navBarIsHide != 1);
        }
    }


    private static final String FSG_NAV_BAR = "force_fsg_nav_bar";
    private static final String NAVIGATIONBAR_IS_MIN = "navigationbar_is_min";
}
