/*
 * Reports trending data as an error string or a loaded WhatsTrendingResponse.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.WhatsTrendingResponse;

public interface WhatsTrendingCallback {
    void onTrendingError(String requestName);

    void onTrendingLoaded(WhatsTrendingResponse response);
}
