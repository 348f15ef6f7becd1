package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

/**
 * Body of config/getStickers: the page, sent as a string, and the locale.
 */
public class GetStickersList {

    private String page;
    private LocaleBean locale;

    public void setPage(String page) {
        this.page = page;
    }

    public void setLocale(LocaleBean locale) {
        this.locale = locale;
    }
}
