// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

public class NvsVideoFx extends NvsFx {
    private final String name;
    private final String packageId;

    NvsVideoFx(String name, String packageId, int index) {
        this.name = name;
        this.packageId = packageId;
        this.index = index;
    }

    public String getBuiltinVideoFxName() {
        return name;
    }

    public String getVideoFxPackageId() {
        return packageId;
    }
}
