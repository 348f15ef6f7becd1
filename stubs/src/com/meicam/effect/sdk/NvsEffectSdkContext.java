// Stand-in for the Meishe NvsEffectSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.effect.sdk;

import android.content.Context;

import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsStreamingContext;

public class NvsEffectSdkContext {
    private static NvsEffectSdkContext instance;

    private final NvsAssetPackageManager assetPackageManager = new NvsAssetPackageManager();

    private NvsEffectSdkContext() {
    }

    public static synchronized NvsEffectSdkContext init(Context context, String licenseFilePath, int flags) {
        NvsStreamingContext.init(context, licenseFilePath, flags);
        if (instance == null) {
            instance = new NvsEffectSdkContext();
        }
        return instance;
    }

    public static synchronized NvsEffectSdkContext getInstance() {
        return instance;
    }

    public static boolean initHumanDetection(Context context, String modelFilePath, String licenseFilePath, int features) {
        return NvsStreamingContext.initHumanDetection(context, modelFilePath, licenseFilePath, features);
    }

    public static boolean initHumanDetectionExt(Context context, String modelFilePath, String licenseFilePath, int features) {
        return NvsStreamingContext.initHumanDetectionExt(context, modelFilePath, licenseFilePath, features);
    }

    public static boolean setupHumanDetectionData(int dataType, String dataFilePath) {
        return NvsStreamingContext.setupHumanDetectionData(dataType, dataFilePath);
    }

    public NvsAssetPackageManager getAssetPackageManager() {
        return assetPackageManager;
    }
}
