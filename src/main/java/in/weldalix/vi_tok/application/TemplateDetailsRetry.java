package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

/**
 * Retry callback for Template Details API
 */
class TemplateDetailsRetry implements ShowHideCallback {
    /**
     * Parent callback instance whose arguments are reused for the retry
     */
    final TemplateDetailsCallback parent;

    TemplateDetailsRetry(TemplateDetailsCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onShow() {
    }

    /**
     * Refetches details for the same template id with the original listener. onShow is unused.
     */
    @Override
    public void onHide() {
        parent.apiCallManager.fetchTemplateDetails(parent.templateId, parent.callback);
    }
}
