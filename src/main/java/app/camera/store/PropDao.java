/*
 * Declares batch inserts, full-table reads and full-table deletes for camera categories, props and
 * sub-props; only the sub-prop read takes a filter, the prop id its rows must match.
 */
package app.camera.store;

import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.CameraCategory;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Prop;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp;

import java.util.List;

public interface PropDao {

    void insertCategories(List<CameraCategory> categoryList);

    void insertProps(List<Prop> propList);

    void insertSubProps(List<SubProp> subPropList);

     List<CameraCategory> getCameraCategories();

    void deleteCategories();

     List<Prop> getProps();

    void deleteProps();

    List<SubProp> getSubProps(String propId);

    void deleteSubProps();
}
