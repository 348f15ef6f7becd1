/*
 * Listener contract for asset lists, reporting a package choice with favorite flag, type, assets,
 * page and id, a clicked asset with position, or loaded assets with their ExploreAdapter.
 */
package app.callbacks;

import app.adapter.ExploreAdapter;
import in.weldalix.vi_tok.jetcamera.models.PackageInstallation;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset;

import java.util.List;

public interface AssetListCallback {
    void onPackageSelected(PackageInstallation pkg, boolean isFavorite, String type, List<Asset> assets, int pagePosition, String packageID);
    void onAssetClicked(Asset asset, int position);
    void onAssetsLoaded(List<Asset> assets, int pagePosition, ExploreAdapter exploreAdapter);
}
