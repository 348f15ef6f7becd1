/*
 * Three callbacks: a List of Object items, plus no-argument empty and retry signals.
 */
package app.callback;

import java.util.List;

public interface ItemsCallback {

    void onItemsLoaded(List<Object> dataList);
    void onEmpty();
    void onRetry();

}
