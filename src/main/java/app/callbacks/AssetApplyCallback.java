/*
 * Listener contract pairing a call that carries a package installation, an asset and an apply
 * model with an argument-free call.
 */
package app.callbacks;

import in.weldalix.vi_tok.jetcamera.models.AssetsApply;
import in.weldalix.vi_tok.jetcamera.models.PackageInstallation;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset;

public interface AssetApplyCallback {
    void onApply(PackageInstallation pkg, Asset asset, AssetsApply assetsApply);
    void onDone();
}
