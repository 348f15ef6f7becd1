/*
 * Generic load callback that receives a raw List on success or an Exception on failure.
 */
package app.callback;

import java.util.List;

public interface ListLoadCallback {

    public void onLoadSucceeded(List data);

    public void onLoadFailed(Exception ex);
}
