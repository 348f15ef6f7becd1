// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** Keeps which asset packages are installed (id = file name up to its first dot); reads package files as given. */
public class NvsAssetPackageManager {
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR = 0;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NAME = 1;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED = 2;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NOT_INSTALLED = 4;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_IO = 13;

    private final Map<String, String> installed = new HashMap<>();
    private final Map<String, Integer> types = new HashMap<>();
    private AssetPackageManagerCallback callback;

    public interface AssetPackageManagerCallback {
        void onFinishAssetPackageInstallation(String packageId, String filePath, int assetPackageType, int error);

        void onFinishAssetPackageUpgrading(String packageId, String filePath, int assetPackageType, int error);
    }

    public static class NvsTemplateCaptionDesc {
        public String replaceId;
        public String text;
    }

    public void setCallbackInterface(AssetPackageManagerCallback callback) {
        this.callback = callback;
    }

    static String packageIdOf(String path) {
        if (path == null) {
            return null;
        }
        String name = new File(path.replace("assets:/", "")).getName();
        int dot = name.indexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public int installAssetPackage(String path, String licPath, int type, boolean sync, StringBuilder packageId) {
        String id = packageIdOf(path);
        int error;
        if (id == null || id.isEmpty()) {
            error = ASSET_PACKAGE_MANAGER_ERROR_NAME;
        } else if (installed.containsKey(id)) {
            error = ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED;
        } else if (!NvsStreamingContext.fileExists(path)) {
            error = ASSET_PACKAGE_MANAGER_ERROR_IO;
        } else {
            installed.put(id, path);
            types.put(id, type);
            error = ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
        }
        if (packageId != null && id != null) {
            packageId.setLength(0);
            packageId.append(id);
        }
        if (!sync && callback != null) {
            final int result = error;
            new Handler(Looper.getMainLooper()).post(() ->
                    callback.onFinishAssetPackageInstallation(id, path, type, result));
        }
        return error;
    }

    public int upgradeAssetPackage(String path, String licPath, int type, boolean sync, StringBuilder packageId) {
        String id = packageIdOf(path);
        int error;
        if (id == null || !installed.containsKey(id)) {
            error = ASSET_PACKAGE_MANAGER_ERROR_NOT_INSTALLED;
        } else {
            installed.put(id, path);
            types.put(id, type);
            error = ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
        }
        if (packageId != null && id != null) {
            packageId.setLength(0);
            packageId.append(id);
        }
        if (!sync && callback != null) {
            final int result = error;
            new Handler(Looper.getMainLooper()).post(() ->
                    callback.onFinishAssetPackageUpgrading(id, path, type, result));
        }
        return error;
    }

    public int getAssetPackageStatus(String packageId, int type) {
        return installed.containsKey(packageId) ? 2 : 0;
    }

    /** The text of a file inside an installed package's folder, or null. */
    public String decodeFile(String packageId, String fileName, boolean isEncrypted) {
        String path = installed.get(packageId);
        if (path == null || fileName == null) {
            return null;
        }
        File file = new File(new File(path).getParentFile(), fileName);
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The prompt text an installed AR scene package carries in its "prompt" file, or null. */
    public String getARSceneAssetPackagePrompt(String packageId) {
        return decodeFile(packageId, "prompt", false);
    }

    /** Whether an installed AR scene package carries a "warp" file. */
    public boolean isARSceneAssetPackageContainWarp(String packageId) {
        return decodeFile(packageId, "warp", false) != null;
    }

    /** Whether an installed AR scene package carries a "facemesh" file. */
    public boolean isARSceneAssetPackageContainFaceMesh(String packageId) {
        return decodeFile(packageId, "facemesh", false) != null;
    }
}
