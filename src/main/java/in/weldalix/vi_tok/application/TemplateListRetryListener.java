/*
 * Retries a template-list fetch: onHide repeats fetchTemplateList with the category id, category
 * name and caller callback kept on the wrapped TemplateListCallback, and onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class TemplateListRetryListener implements ShowHideCallback {

    final TemplateListCallback callback;

    TemplateListRetryListener(TemplateListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        callback.apiCallManager.fetchTemplateList(callback.categoryId, callback.categoryName, callback.callback);
    }


}
