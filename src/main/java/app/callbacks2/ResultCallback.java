/*
 * Callback that receives a VignetteParamsFilter as the result of some work.
 */
package app.callbacks2;

import filter.VignetteParamsFilter;

public interface ResultCallback {
    void onResult(VignetteParamsFilter params);
}
