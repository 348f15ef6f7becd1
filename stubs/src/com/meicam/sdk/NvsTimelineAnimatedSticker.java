// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

public class NvsTimelineAnimatedSticker extends NvsAnimatedSticker {
    NvsTimelineAnimatedSticker(String packageId, long inPoint, long outPoint) {
        super(packageId, inPoint, outPoint);
    }
}
