package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.DiscoverSoundCategoryResponse;

/**
 * Three callbacks: a DiscoverSoundCategoryResponse, a nested CategoryListBean with its position,
 * and a no-argument error signal.
 */
public interface SoundCategoryCallback {
    void onSoundCategoriesLoaded(DiscoverSoundCategoryResponse response);
    void onSoundCategoryClicked(DiscoverSoundCategoryResponse.DataBean.CategoryListBean item, int position);
    void onSoundCategoriesError();
}
