/*
 * Two callbacks: a raw List with unchecked element type, and an error string.
 */
package app.callback;

import java.util.List;

public interface ListCallback {
    void onListLoaded(List list);
    void onListError(String msg);
}
