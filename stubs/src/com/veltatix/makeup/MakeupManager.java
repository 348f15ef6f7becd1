// Stand-in for the Veltatix makeup manager (not served): keeps the capture fx it is given; renders nothing.
package com.veltatix.makeup;

import com.meicam.sdk.NvsStreamingContext;

import java.util.ArrayList;
import java.util.List;

public class MakeupManager {
    private final NvsStreamingContext streamingContext;
    private final boolean arScene;
    private final boolean makeupEnabled;
    private final List<String> captureFxNames = new ArrayList<>();
    private boolean started;

    public MakeupManager(NvsStreamingContext streamingContext, boolean arScene, boolean makeupEnabled) {
        this.streamingContext = streamingContext;
        this.arScene = arScene;
        this.makeupEnabled = makeupEnabled;
    }

    public void start() {
        started = streamingContext != null && makeupEnabled;
    }

    /** Registers a built-in capture fx that the makeup layers are kept below. */
    public void addCaptureFx(String fxName) {
        if (!captureFxNames.contains(fxName)) {
            captureFxNames.add(fxName);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isArScene() {
        return arScene;
    }

    public List<String> getCaptureFxNames() {
        return captureFxNames;
    }
}
