/*
 * Receives whether the navigation bar is visible when its setting changes.
 */
package app.navbar;

public interface NavBarListener {
    void onNavBarChanged(final boolean navBarVisible);
}
