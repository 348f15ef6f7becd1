// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

import java.util.ArrayList;

public class NvsCaptureSceneInfo {
    public ArrayList<ClipData> bgLayerClipDataList = new ArrayList<>();
    public ArrayList<ClipData> fgLayerClipDataList = new ArrayList<>();

    public static class ClipData {
        public String mediaPath;
        public String imageFillMode;
        public float scan;
        public long trimIn;
        public long trimOut;
    }
}
