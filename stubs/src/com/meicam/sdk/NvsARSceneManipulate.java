// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

public class NvsARSceneManipulate {
    /** The stand-in runs no AR engine, so no AR function is available. */
    public boolean isFunctionAvailable(int function) {
        return false;
    }
}
