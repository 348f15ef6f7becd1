/*
 * Appends the loaded languages to the controller's shared list and rebinds the language row;
 * errors are ignored. Each call adds to the list without clearing it, and a null response throws.
 */
package app.adapters

import app.callback.LanguageCallback
import `in`.weldalix.vi_tok.model.apimodel.response.LanguageListResponse

class LanguageListCallback(
    private val controller: FeedVideoController,
    private val languageHolder: FeedVideoController.LanguageViewHolder
) : LanguageCallback {

    override fun onLanguagesLoaded(response: LanguageListResponse?) {
        controller.languageList.addAll(response!!.data)
        languageHolder.bindLanguages()
    }

    override fun onLanguageError(message: String?) {}
}
