// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

public class NvsCaptureVideoFx extends NvsFx {
    private final String name;
    private final String packageId;
    private NvsARSceneManipulate arSceneManipulate;

    NvsCaptureVideoFx(String name, String packageId, int index) {
        this.name = name;
        this.packageId = packageId;
        this.index = index;
    }

    public String getBuiltinCaptureVideoFxName() {
        return name;
    }

    public String getCaptureVideoFxPackageId() {
        return packageId;
    }

    public NvsARSceneManipulate getARSceneManipulate() {
        if (!"AR Scene".equals(name)) {
            return null;
        }
        if (arSceneManipulate == null) {
            arSceneManipulate = new NvsARSceneManipulate();
        }
        return arSceneManipulate;
    }
}
