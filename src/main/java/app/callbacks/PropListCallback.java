/*
 * Listener for prop lists: a package's props with favorite flag, label, lists, page and selected
 * PropList; a single PropList with page and label; or a mixed object list with its
 * FavAssetsAdapter.
 */
package app.callbacks;

import app.adapter.FavAssetsAdapter;
import in.weldalix.vi_tok.jetcamera.models.PackageInstallation;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.PropList;

import java.util.ArrayList;
import java.util.List;

public interface PropListCallback {
    void onPackageProps(PackageInstallation pkg, boolean isFavorite, String label, List<PropList> list, int pagePosition, PropList propList);
    void onPropsLoaded(PropList list, int pagePosition, String label);
    void onListLoaded(ArrayList<Object> fullList, int pagePosition, FavAssetsAdapter adapter);
}
