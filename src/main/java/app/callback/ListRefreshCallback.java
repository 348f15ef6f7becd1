/*
 * Two callbacks: a raw List with unchecked element type, and a no-argument error signal.
 */
package app.callback;

import java.util.List;

public interface ListRefreshCallback {
    void onItemsRefreshed(List list);  // Generic list
    void onRefreshError();
}
