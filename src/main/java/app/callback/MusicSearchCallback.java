/*
 * Five callbacks. Two pass a nested DataBean sound with its position, and onSoundAction also
 * carries an action string. One passes the full MusicSearchResponse, and two take no arguments.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.MusicSearchResponse;

public interface MusicSearchCallback {
    void onSoundClicked(MusicSearchResponse.DataBeanX.DataBean item, int position);
    void onSoundAction(MusicSearchResponse.DataBeanX.DataBean item, int position, String action);
    void onSearchResults(MusicSearchResponse response);
    void onSearchStarted();
    void onSearchEmpty();
}
