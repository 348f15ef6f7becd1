package editor;

import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsStreamingContext;

import java.util.List;

/** The app's one entry to the editing engine: installs template packages and reads what they hold. */
public class EditorManager {
    private static EditorManager instance;
    private String templateId;
    private int templateRatio;

    private EditorManager() {
    }

    public static synchronized EditorManager getInstance() {
        if (instance == null) {
            instance = new EditorManager();
        }
        return instance;
    }

    private NvsAssetPackageManager packageManager() {
        return NvsStreamingContext.getInstance().getAssetPackageManager();
    }

    /** Drops an installed copy of the package, so the install that follows reads the current file. */
    public void prepareAssetPackage(String packageId, int type) {
        NvsAssetPackageManager manager = packageManager();
        if (manager.getAssetPackageStatus(packageId, type) != 0) {
            manager.uninstallAssetPackage(packageId, type);
        }
    }

    /** Installs the package at path; the callback hears the result, packageId receives the package's id. */
    public void installPackage(String path, String licensePath, int type, StringBuilder packageId,
                               NvsAssetPackageManager.AssetPackageManagerCallback callback) {
        NvsAssetPackageManager manager = packageManager();
        manager.setCallbackInterface(callback);
        manager.installAssetPackage(path, licensePath, type, false, packageId);
    }

    /** The footages of an installed template, or null when it is not installed. */
    public List<NvsAssetPackageManager.NvsTemplateFootageDesc> getAssetItems(String templateId) {
        return packageManager().getTemplateFootages(templateId);
    }

    /** Records the template the editor opens next and the aspect ratio it is shown in. */
    public void prepareTemplate(String templateId, int ratio) {
        this.templateId = templateId;
        this.templateRatio = ratio;
    }
}
