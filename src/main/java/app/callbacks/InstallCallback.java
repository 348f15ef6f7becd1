/*
 * Listener receiving a package installation with its apply model, or an argument-free cancel.
 */
package app.callbacks;

import in.weldalix.vi_tok.jetcamera.models.AssetsApply;
import in.weldalix.vi_tok.jetcamera.models.PackageInstallation;

public interface InstallCallback {
    void onInstallResult(PackageInstallation pkg, AssetsApply assetsApply);
    void onCancel();
}
