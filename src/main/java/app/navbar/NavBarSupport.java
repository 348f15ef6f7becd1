package app.navbar;

import android.os.Build;

/**
 * Which maker's switch hides the navigation bar on this device, for NavBarObserver: Xiaomi keeps its
 * full-screen gesture switch (force_fsg_nav_bar) in the global settings; Huawei and Honor keep
 * navigationbar_is_min in the system settings, vivo in the global ones.
 */
final class NavBarSupport {

    private NavBarSupport() {
    }

    static boolean hasFsgNavBar() {
        return isMaker("xiaomi");
    }

    static boolean hasMinNavBar() {
        return minNavBarInSystemSettings() || isMaker("vivo");
    }

    static boolean minNavBarInSystemSettings() {
        return isMaker("huawei") || isMaker("honor");
    }

    private static boolean isMaker(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
