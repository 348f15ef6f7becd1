// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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

    /** One footage of a template: a slot the user's media can fill, and the timeline clips it covers. */
    public static class NvsTemplateFootageDesc {
        public String id;
        public int type;
        public boolean canReplace;
        public ArrayList<NvsTemplateFootageCorrespondingClipInfo> correspondingClipInfos = new ArrayList<>();
        public ArrayList<String> tags = new ArrayList<>();
        public ArrayList<String> items = new ArrayList<>();

        public ArrayList<String> getTags() {
            return tags;
        }

        public ArrayList<String> getItems() {
            return items;
        }
    }

    public static class NvsTemplateFootageCorrespondingClipInfo {
        public int trackIndex;
        public int clipIndex;
        public long inpoint;
        public long outpoint;
        public long trimIn;
        public long trimOut;
        public boolean needReverse;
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

    /**
     * licPath is ignored: a package installs whenever its file exists, where the SDK checks the
     * package against its licence file.
     */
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

    public boolean uninstallAssetPackage(String packageId, int type) {
        types.remove(packageId);
        return installed.remove(packageId) != null;
    }

    /**
     * The footages an installed template declares in the "footages.json" file beside its package (else inside
     * the package, a zip):
     * [{"id", "type", "canReplace", "tags": [..], "items": [..], "clips": [{"trackIndex", "clipIndex",
     * "inpoint", "outpoint", "trimIn", "trimOut", "needReverse"}]}]. Null when the template is not installed.
     */
    public List<NvsTemplateFootageDesc> getTemplateFootages(String templateId) {
        if (!installed.containsKey(templateId)) {
            return null;
        }
        List<NvsTemplateFootageDesc> footages = new ArrayList<>();
        String text = decodeFile(templateId, "footages.json", false);
        if (text == null) {
            text = zipEntry(installed.get(templateId), "footages.json");
        }
        if (text == null) {
            return footages;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                NvsTemplateFootageDesc footage = new NvsTemplateFootageDesc();
                footage.id = json.optString("id");
                footage.type = json.optInt("type");
                footage.canReplace = json.optBoolean("canReplace");
                readStrings(json.optJSONArray("tags"), footage.tags);
                readStrings(json.optJSONArray("items"), footage.items);
                JSONArray clips = json.optJSONArray("clips");
                for (int j = 0; clips != null && j < clips.length(); j++) {
                    JSONObject c = clips.getJSONObject(j);
                    NvsTemplateFootageCorrespondingClipInfo clip = new NvsTemplateFootageCorrespondingClipInfo();
                    clip.trackIndex = c.optInt("trackIndex");
                    clip.clipIndex = c.optInt("clipIndex");
                    clip.inpoint = c.optLong("inpoint");
                    clip.outpoint = c.optLong("outpoint");
                    clip.trimIn = c.optLong("trimIn");
                    clip.trimOut = c.optLong("trimOut");
                    clip.needReverse = c.optBoolean("needReverse");
                    footage.correspondingClipInfos.add(clip);
                }
                footages.add(footage);
            }
        } catch (JSONException e) {
            return footages;
        }
        return footages;
    }

    /** The text of an entry of the zip at {@code path}, or null. */
    private static String zipEntry(String path, String name) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(path))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.getName().equals(name)) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    private static void readStrings(JSONArray array, List<String> into) {
        for (int i = 0; array != null && i < array.length(); i++) {
            into.add(array.optString(i));
        }
    }

    public int getAssetPackageStatus(String packageId, int type) {
        // The type is ignored and the answer only says installed or not, while the SDK also
        // reports installing and upgrading states.
        return installed.containsKey(packageId) ? 2 : 0;
    }

    /** The text of a file inside an installed package's folder, or null. */
    public String decodeFile(String packageId, String fileName, boolean isEncrypted) {
        String path = installed.get(packageId);
        if (path == null || fileName == null) {
            return null;
        }
        // isEncrypted is ignored and the file is read as UTF-8 from the folder holding the package
        // file, not decoded from inside the package as in the SDK.
        File file = new File(new File(path).getParentFile(), fileName);
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The prompt text an installed AR scene package carries in its "prompt" file, or null. */
    public String getARSceneAssetPackagePrompt(String packageId) {
        // The prompt, warp and facemesh answers here all come from loose files beside the package
        // through decodeFile; the SDK reads them from the package itself.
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
