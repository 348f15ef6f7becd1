// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

public class NvsVideoTransition extends NvsFx {
    private final String name;
    /** Microseconds; a transition lasts one second unless set otherwise. */
    private long videoTransitionDuration = 1000000;

    NvsVideoTransition(String name) {
        this.name = name;
    }

    public String getBuiltinVideoTransitionName() {
        return name;
    }

    public long getVideoTransitionDuration() {
        return videoTransitionDuration;
    }
}
