/*
 * Three callbacks: a page number and size with a raw List, a string key with a raw Map, and a code
 * and message string pair.
 */
package app.callback;

import java.util.List;
import java.util.Map;

public interface MapCallback {
    void onPagedItemsLoaded( int page, int pageSize,List list);
    void onMapLoaded( String responseKey, Map map);
    void onFailure2( String code, String message);
}
