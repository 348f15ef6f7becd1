package app.callbacks2;

import app.state.VignetteParamsFilter;

public interface ResultCallback {
    void onResult(VignetteParamsFilter params);
}
