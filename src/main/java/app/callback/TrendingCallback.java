/*
 * Single-method callback that passes a raw ArrayList, a trending data entry, an int request code
 * and a latest-hashtag data entry together in one call.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.LatestVideoHashTagResponse;
import in.weldalix.vi_tok.model.apimodel.response.WhatsTrendingResponse;

import java.util.ArrayList;

public interface TrendingCallback {
    void onTrendingSelected(ArrayList inits, WhatsTrendingResponse.DataBean data, int requestCode, LatestVideoHashTagResponse.DataBean copy);
}
