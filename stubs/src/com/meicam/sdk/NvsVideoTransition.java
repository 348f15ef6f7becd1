// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

public class NvsVideoTransition extends NvsFx {
    private final String name;

    NvsVideoTransition(String name) {
        this.name = name;
    }

    public String getBuiltinVideoTransitionName() {
        return name;
    }
}
