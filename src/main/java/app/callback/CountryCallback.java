/*
 * Single-method callback that passes an adapter position and the selected country list entry.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.CountryResponse;

public interface CountryCallback {
    void onCountrySelected(int adapterPosition, CountryResponse.DataBean.CountryListBean callingCode);
}
