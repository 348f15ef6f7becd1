// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

public class NvsARSceneManipulate {
}
