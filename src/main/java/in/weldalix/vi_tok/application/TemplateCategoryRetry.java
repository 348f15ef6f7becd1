/*
 * When onHide is called, repeats fetchTemplateCategories with the type and listener of the
 * TemplateCategoryCallback it holds; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class TemplateCategoryRetry implements ShowHideCallback {
    final TemplateCategoryCallback callback;

    TemplateCategoryRetry(TemplateCategoryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        callback.apiManager.fetchTemplateCategories(callback.type, callback.listener);
    }
}
