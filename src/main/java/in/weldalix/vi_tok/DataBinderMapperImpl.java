/*
 * Maps inflated layouts to their generated data-binding classes for the androidx data binding
 * framework. A static table turns each known R.layout id into a local id from 1 to 52.
 * getDataBinder looks that id up, requires the root view to carry a tag, and routes the local id
 * to one of two switch methods. Each case builds its binding only if the tag names that same
 * layout with the "_0" suffix. getLayoutId runs the reverse path, from a tag string back to a
 * layout id by reflection on R.layout. collectDependencies adds the library's base-adapter mapper
 * so the framework consults it too.
 */
package in.weldalix.vi_tok;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ActivityAnimationEditBinding;
import app.databinding.VideoEditorBinding3;
import app.databinding.VideoEditorBinding5;
import app.databinding.AnimationSelectFragmentBindingImpl;
import app.databinding.BeautyListBinding;
import app.databinding.BottomNavBinding;
import app.databinding.CameraEditorBinding;
import app.databinding.CameraLayoutBinding;
import app.databinding.CollectionBlockBinding;
import app.databinding.CollectionDetailBinding;
import app.databinding.CollectionEditBinding;
import app.databinding.CollectionFragmentBindingImpl;
import app.databinding.CollectionItemBinding2;
import app.databinding.CollectionOptionsBinding;
import app.databinding.CommentItemBinding;
import app.databinding.CompileToolbarBindingImpl;
import app.databinding.ContentItemBindingImpl;
import app.databinding.CoverSelectBindingImpl;
import app.databinding.CreatePostBinding;
import app.databinding.DeleteAccountBinding;
import app.databinding.DeleteAccountBindingImpl;
import app.databinding.DiscoverHeaderBinding;
import app.databinding.ExploreFragmentBindingImpl;
import app.databinding.FavEffectsBinding;
import app.databinding.FavoriteTabsBinding;
import app.databinding.FavoritesBinding;
import app.databinding.FavouritesBinding;
import app.databinding.FilterBindingImpl;
import app.databinding.FilterTabsBinding;
import app.databinding.FollowingDetailBindingImpl;
import app.databinding.ImageItemBinding;
import app.databinding.ItemCardBindingImpl;
import app.databinding.MobileLoginBinding;
import app.databinding.PostThumbnailBinding;
import app.databinding.SelectMediaSheetBinding;
import app.databinding.ShareBottomSheetBindingImpl;
import app.databinding.SongsPagerBinding;
import app.databinding.TabPagerBinding3;
import app.databinding.StickerEditBinding;
import app.databinding.TabLayoutBinding;
import app.databinding.TabViewPagerBinding;
import app.databinding.TemplateDetailBinding;
import app.databinding.ContentItemBindingImpl2;
import app.databinding.VerifyOtpBindingImpl;
import app.databinding.VideoCardBinding;
import app.databinding.VideoEditBinding;
import app.databinding.VideoEditorBinding;
import app.databinding.VideoItemBinding;
import app.databinding.VideoPreviewBinding;
import app.databinding.VideoSearchBinding;
import app.databinding.VideoSearchBindingImpl;
import app.databinding.VideoThumbBinding;

import com.jet.wakau.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Every entry point goes through layoutIds first, so a layout missing from the static block is
 * unknown to every method here, even if R.layout defines it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Sized for the 52 entries put in the static block, so filling it never grows the backing
   * arrays. The values are local ids, and 0 is never stored, which lets a 0 from get() mean "not
   * mapped".
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(52);

  static {
    // Local ids run from 1 through 52 with no gaps. bindFirstLayoutGroup handles 1 to 50 and
    // bindSecondLayoutGroup handles 51 and 52. A new layout therefore needs the next id here plus
    // a case in the method whose group that id falls into.
    layoutIds.put(R.layout.activity_animation, 1);
    layoutIds.put(R.layout.activity_camera, 2);
    layoutIds.put(R.layout.activity_camera_preview, 3);
    layoutIds.put(R.layout.activity_caption, 4);
    layoutIds.put(R.layout.activity_channel_detail, 5);
    layoutIds.put(R.layout.activity_collection_post_carousal, 6);
    layoutIds.put(R.layout.activity_collection_preview, 7);
    layoutIds.put(R.layout.activity_delete_user_account, 8);
    layoutIds.put(R.layout.activity_delete_user_account_info, 9);
    layoutIds.put(R.layout.activity_edit_collection, 10);
    layoutIds.put(R.layout.activity_favourite_video, 11);
    layoutIds.put(R.layout.activity_following_list, 12);
    layoutIds.put(R.layout.activity_music_campaign_form, 13);
    layoutIds.put(R.layout.activity_my_personalized_songs, 14);
    layoutIds.put(R.layout.activity_photoalbum_preview, 15);
    layoutIds.put(R.layout.activity_post_collection, 16);
    layoutIds.put(R.layout.activity_selection_collection_cover, 17);
    layoutIds.put(R.layout.activity_transition, 18);
    layoutIds.put(R.layout.activity_trim_video, 19);
    layoutIds.put(R.layout.activity_user_otp_verification, 20);
    layoutIds.put(R.layout.activity_users_post_to_add_collection, 21);
    layoutIds.put(R.layout.activity_wk_sticker, 22);
    layoutIds.put(R.layout.add_edit_collection_onlong_press, 23);
    layoutIds.put(R.layout.animation_select_fragment, 24);
    layoutIds.put(R.layout.beauty_bottomsheet, 25);
    layoutIds.put(R.layout.beauty_fragment, 26);
    layoutIds.put(R.layout.bottom_sheet_add_options, 27);
    layoutIds.put(R.layout.collection_bottom_sheet, 28);
    layoutIds.put(R.layout.collection_create_layout, 29);
    layoutIds.put(R.layout.collection_item_row, 30);
    layoutIds.put(R.layout.collection_post_adapter_item, 31);
    layoutIds.put(R.layout.edit_collection_content_item, 32);
    layoutIds.put(R.layout.effects_bottomsheet, 33);
    layoutIds.put(R.layout.explore_bottomsheet, 34);
    layoutIds.put(R.layout.fav_effects_bottomsheet, 35);
    layoutIds.put(R.layout.filter_bottom_sheet, 36);
    layoutIds.put(R.layout.fragment_channel_search, 37);
    layoutIds.put(R.layout.fragment_collection_search, 38);
    layoutIds.put(R.layout.fragment_fav_effects, 39);
    layoutIds.put(R.layout.fragment_fav_template_main, 40);
    layoutIds.put(R.layout.gallery_collection_adapter_item, 41);
    layoutIds.put(R.layout.item_add_collection, 42);
    layoutIds.put(R.layout.item_add_more_collection, 43);
    layoutIds.put(R.layout.item_collection_video, 44);
    layoutIds.put(R.layout.item_existing_collections, 45);
    layoutIds.put(R.layout.recent_bottom_sheet, 46);
    layoutIds.put(R.layout.share_bottom_sheet, 47);
    layoutIds.put(R.layout.sticker_bottom_sheet, 48);
    layoutIds.put(R.layout.user_post_cover_select, 49);
    layoutIds.put(R.layout.users_post_item, 50);
    layoutIds.put(R.layout.users_selected_post_item, 51);
    layoutIds.put(R.layout.wk_camera_bottom_navigation, 52);
  }

  /**
   * Builds the binding for local ids 1 to 50. Each case accepts only the exact tag
   * "layout/<name>_0" for its own layout. Any other tag, including a non-String object, makes
   * equals false and raises IllegalArgumentException. An id without a case falls through to the
   * final null.
   */
  private final ViewDataBinding bindFirstLayoutGroup(DataBindingComponent component, View view, int layoutId, Object tag) {
    switch (layoutId) {
      // Worked example: for local id 1, a view tagged "layout/activity_animation_0" yields
      // ActivityAnimationEditBinding. The same view tagged "layout/activity_camera_0" throws,
      // because the tag must match the layout being bound, not just any mapped layout.
      case 1 : {
        if ("layout/activity_animation_0".equals(tag)) {
          return new ActivityAnimationEditBinding(component, view);
        }
        // The received tag is concatenated into the message, so a mismatched tag shows in the
        // exception text. A null tag never gets here, since getDataBinder rejects it first.
        throw new IllegalArgumentException("The tag for activity_animation is invalid. Received: " + tag);
      }
      case 2 : {
        if ("layout/activity_camera_0".equals(tag)) {
          return new CameraLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_camera is invalid. Received: " + tag);
      }
      case 3 : {
        if ("layout/activity_camera_preview_0".equals(tag)) {
          return new CameraEditorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_camera_preview is invalid. Received: " + tag);
      }
      case 4 : {
        if ("layout/activity_caption_0".equals(tag)) {
          return new VideoEditorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_caption is invalid. Received: " + tag);
      }
      case 5 : {
        if ("layout/activity_channel_detail_0".equals(tag)) {
          return new CollectionDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_channel_detail is invalid. Received: " + tag);
      }
      case 6 : {
        if ("layout/activity_collection_post_carousal_0".equals(tag)) {
          return new VideoEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_collection_post_carousal is invalid. Received: " + tag);
      }
      case 7 : {
        if ("layout/activity_collection_preview_0".equals(tag)) {
          return new TemplateDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_collection_preview is invalid. Received: " + tag);
      }
      // Cases 8 and 9 differ only by the _info part of the name.
      // "layout/activity_delete_user_account_info_0" fails the equals check in case 8 and matches
      // only under case 9.
      case 8 : {
        if ("layout/activity_delete_user_account_0".equals(tag)) {
          return new DeleteAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_delete_user_account is invalid. Received: " + tag);
      }
      case 9 : {
        if ("layout/activity_delete_user_account_info_0".equals(tag)) {
          return new DeleteAccountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_delete_user_account_info is invalid. Received: " + tag);
      }
      case 10 : {
        if ("layout/activity_edit_collection_0".equals(tag)) {
          return new CollectionEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_collection is invalid. Received: " + tag);
      }
      case 11 : {
        if ("layout/activity_favourite_video_0".equals(tag)) {
          return new FavouritesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_favourite_video is invalid. Received: " + tag);
      }
      case 12 : {
        if ("layout/activity_following_list_0".equals(tag)) {
          return new FollowingDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_following_list is invalid. Received: " + tag);
      }
      case 13 : {
        if ("layout/activity_music_campaign_form_0".equals(tag)) {
          return new MobileLoginBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_music_campaign_form is invalid. Received: " + tag);
      }
      case 14 : {
        if ("layout/activity_my_personalized_songs_0".equals(tag)) {
          return new SongsPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_personalized_songs is invalid. Received: " + tag);
      }
      case 15 : {
        if ("layout/activity_photoalbum_preview_0".equals(tag)) {
          return new CompileToolbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_photoalbum_preview is invalid. Received: " + tag);
      }
      case 16 : {
        if ("layout/activity_post_collection_0".equals(tag)) {
          return new CreatePostBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_post_collection is invalid. Received: " + tag);
      }
      case 17 : {
        if ("layout/activity_selection_collection_cover_0".equals(tag)) {
          return new CoverSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_selection_collection_cover is invalid. Received: " + tag);
      }
      case 18 : {
        if ("layout/activity_transition_0".equals(tag)) {
          return new VideoEditorBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_transition is invalid. Received: " + tag);
      }
      case 19 : {
        if ("layout/activity_trim_video_0".equals(tag)) {
          return new VideoEditorBinding5(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_trim_video is invalid. Received: " + tag);
      }
      case 20 : {
        if ("layout/activity_user_otp_verification_0".equals(tag)) {
          return new VerifyOtpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_otp_verification is invalid. Received: " + tag);
      }
      case 21 : {
        if ("layout/activity_users_post_to_add_collection_0".equals(tag)) {
          return new DiscoverHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_users_post_to_add_collection is invalid. Received: " + tag);
      }
      case 22 : {
        if ("layout/activity_wk_sticker_0".equals(tag)) {
          return new StickerEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wk_sticker is invalid. Received: " + tag);
      }
      case 23 : {
        if ("layout/add_edit_collection_onlong_press_0".equals(tag)) {
          return new CollectionOptionsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for add_edit_collection_onlong_press is invalid. Received: " + tag);
      }
      case 24 : {
        if ("layout/animation_select_fragment_0".equals(tag)) {
          return new AnimationSelectFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for animation_select_fragment is invalid. Received: " + tag);
      }
      case 25 : {
        if ("layout/beauty_bottomsheet_0".equals(tag)) {
          return new FilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for beauty_bottomsheet is invalid. Received: " + tag);
      }
      case 26 : {
        if ("layout/beauty_fragment_0".equals(tag)) {
          return new BeautyListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for beauty_fragment is invalid. Received: " + tag);
      }
      case 27 : {
        if ("layout/bottom_sheet_add_options_0".equals(tag)) {
          return new SelectMediaSheetBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_add_options is invalid. Received: " + tag);
      }
      case 28 : {
        if ("layout/collection_bottom_sheet_0".equals(tag)) {
          return new CollectionFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for collection_bottom_sheet is invalid. Received: " + tag);
      }
      case 29 : {
        if ("layout/collection_create_layout_0".equals(tag)) {
          return new ItemCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for collection_create_layout is invalid. Received: " + tag);
      }
      case 30 : {
        if ("layout/collection_item_row_0".equals(tag)) {
          return new CollectionItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for collection_item_row is invalid. Received: " + tag);
      }
      case 31 : {
        if ("layout/collection_post_adapter_item_0".equals(tag)) {
          return new VideoThumbBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for collection_post_adapter_item is invalid. Received: " + tag);
      }
      case 32 : {
        if ("layout/edit_collection_content_item_0".equals(tag)) {
          return new ContentItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for edit_collection_content_item is invalid. Received: " + tag);
      }
      case 33 : {
        if ("layout/effects_bottomsheet_0".equals(tag)) {
          return new TabLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for effects_bottomsheet is invalid. Received: " + tag);
      }
      case 34 : {
        if ("layout/explore_bottomsheet_0".equals(tag)) {
          return new ExploreFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for explore_bottomsheet is invalid. Received: " + tag);
      }
      case 35 : {
        if ("layout/fav_effects_bottomsheet_0".equals(tag)) {
          return new FavoriteTabsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fav_effects_bottomsheet is invalid. Received: " + tag);
      }
      case 36 : {
        if ("layout/filter_bottom_sheet_0".equals(tag)) {
          return new FilterTabsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for filter_bottom_sheet is invalid. Received: " + tag);
      }
      case 37 : {
        if ("layout/fragment_channel_search_0".equals(tag)) {
          return new VideoSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_channel_search is invalid. Received: " + tag);
      }
      case 38 : {
        if ("layout/fragment_collection_search_0".equals(tag)) {
          return new VideoSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_collection_search is invalid. Received: " + tag);
      }
      case 39 : {
        if ("layout/fragment_fav_effects_0".equals(tag)) {
          return new FavEffectsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_fav_effects is invalid. Received: " + tag);
      }
      case 40 : {
        if ("layout/fragment_fav_template_main_0".equals(tag)) {
          return new FavoritesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_fav_template_main is invalid. Received: " + tag);
      }
      case 41 : {
        if ("layout/gallery_collection_adapter_item_0".equals(tag)) {
          return new VideoPreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for gallery_collection_adapter_item is invalid. Received: " + tag);
      }
      case 42 : {
        if ("layout/item_add_collection_0".equals(tag)) {
          return new CommentItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_add_collection is invalid. Received: " + tag);
      }
      case 43 : {
        if ("layout/item_add_more_collection_0".equals(tag)) {
          return new ImageItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_add_more_collection is invalid. Received: " + tag);
      }
      case 44 : {
        if ("layout/item_collection_video_0".equals(tag)) {
          return new VideoItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_collection_video is invalid. Received: " + tag);
      }
      case 45 : {
        if ("layout/item_existing_collections_0".equals(tag)) {
          return new CollectionBlockBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_existing_collections is invalid. Received: " + tag);
      }
      case 46 : {
        if ("layout/recent_bottom_sheet_0".equals(tag)) {
          return new TabViewPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for recent_bottom_sheet is invalid. Received: " + tag);
      }
      case 47 : {
        if ("layout/share_bottom_sheet_0".equals(tag)) {
          return new ShareBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for share_bottom_sheet is invalid. Received: " + tag);
      }
      case 48 : {
        if ("layout/sticker_bottom_sheet_0".equals(tag)) {
          return new TabPagerBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for sticker_bottom_sheet is invalid. Received: " + tag);
      }
      case 49 : {
        if ("layout/user_post_cover_select_0".equals(tag)) {
          return new PostThumbnailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for user_post_cover_select is invalid. Received: " + tag);
      }
      case 50 : {
        if ("layout/users_post_item_0".equals(tag)) {
          return new VideoCardBinding(component, view);
        }
        // This is the last case of the first group. Id 51 and above are never sent here by
        // getDataBinder, because its dispatch puts them in group 1.
        throw new IllegalArgumentException("The tag for users_post_item is invalid. Received: " + tag);
      }
    }
    // Reached only for an id with no case. getDataBinder never passes one, since its group
    // arithmetic sends only 1 to 50 to this method.
    return null;
  }

  /**
   * Handles local ids 51 and 52 with the same exact-tag rule as bindFirstLayoutGroup, throwing on
   * a mismatched tag. Any other id returns null.
   */
  private final ViewDataBinding bindSecondLayoutGroup(DataBindingComponent component, View view, int layoutId, Object tag) {
    switch (layoutId) {
      // For example, local id 51 with the tag "layout/users_selected_post_item_0" yields
      // ContentItemBindingImpl2.
      case 51 : {
        if ("layout/users_selected_post_item_0".equals(tag)) {
          return new ContentItemBindingImpl2(component, view);
        }
        throw new IllegalArgumentException("The tag for users_selected_post_item is invalid. Received: " + tag);
      }
      case 52 : {
        if ("layout/wk_camera_bottom_navigation_0".equals(tag)) {
          return new BottomNavBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for wk_camera_bottom_navigation is invalid. Received: " + tag);
      }
    }
    return null;
  }

  /**
   * The data binding framework also consults the mappers returned here, so bindings for the
   * library's own base adapters resolve alongside the ones this class builds.
   */
  @Override
  public List collectDependencies() {
    ArrayList list = new ArrayList(1);
    // A fresh dependency mapper is created on each call instead of being cached.
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return list;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if (localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be mapped. A mapped layout whose root
      // view has no tag is treated as an error and throws, rather than returning null.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are dispatched in groups of 50 ids
      switch ((localizedLayoutId - 1) / 50) {
        // (id - 1) / 50 puts ids 1 to 50 in group 0 and 51 to 100 in group 1. For id 50, 49 / 50 =
        // 0; for id 51, 50 / 50 = 1; for id 52, 51 / 50 = 1. Without the minus one, id 50 would
        // land in group 1 and find no case there.
        case 0: {
          return bindFirstLayoutGroup(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return bindSecondLayoutGroup(component, view, localizedLayoutId, tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Tags read "layout/<name>_0"; only the layouts of the static block are known.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    try {
      // Trace for "layout/share_bottom_sheet_0": substring(7, length - 2) drops the 7-character
      // "layout/" and the trailing "_0", leaving share_bottom_sheet. getField finds
      // R.layout.share_bottom_sheet, and getInt(null) reads it because the field is static.
      int layoutId = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
      // Only layouts in the static block are reported. A real R.layout field that this mapper does
      // not bind, such as share_bottom_sheet's neighbours outside the table, returns 0. For
      // share_bottom_sheet the local id is 47, so its layout id is returned.
      return layoutIds.get(layoutId) > 0 ? layoutId : 0;
    } catch (ReflectiveOperationException e) {
      return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The bindings use literal BR ids and keep no names for them.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // For a mapped layout, the first view must carry a tag or a RuntimeException is thrown. After
    // that check the method returns null on every path, as it does for unmapped ids, so no binding
    // is built from a view array here.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
