/*
 * Listener told of a package installation being removed or installed.
 */
package app.callbacks;

import in.weldalix.vi_tok.jetcamera.models.PackageInstallation;

public interface PackageStateCallback {
    void onRemoved(PackageInstallation pkg);
    void onInstalled(PackageInstallation pkg);
}
