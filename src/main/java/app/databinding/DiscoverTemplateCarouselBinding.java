/*
 * Holds typed references to the four required children of the discover template carousel layout,
 * plus its RelativeLayout root. inflate creates the layout and passes the new root to bind. bind
 * can also be used on a view inflated elsewhere; it looks up each child by id and either returns a
 * filled object or throws, naming the first missing id. The fields are final and are set once in
 * the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jackandphantom.carouselrecyclerview.CarouselRecyclerview;
import com.jet.wakau.R;
import androidx.viewbinding.ViewBindings;

public final class DiscoverTemplateCarouselBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout moreChannelsLayout;

  @NonNull
  public final CarouselRecyclerview rvTemplate;

  @NonNull
  public final RelativeLayout topLay;

  @NonNull
  public final TextView tvTemplateHeading;

  private DiscoverTemplateCarouselBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout moreChannelsLayout, @NonNull CarouselRecyclerview rvTemplate,
      @NonNull RelativeLayout topLay, @NonNull TextView tvTemplateHeading) {
    this.rootView = rootView;
    this.moreChannelsLayout = moreChannelsLayout;
    this.rvTemplate = rvTemplate;
    this.topLay = topLay;
    this.tvTemplateHeading = tvTemplateHeading;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverTemplateCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the returned view as this layout's own root, which bind casts to
    // RelativeLayout. parent is still passed so that layout params are built, and it must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.discover_template_carousal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverTemplateCarouselBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception below.
    int id;
    // Checked in the order more_channels_layout, rv_template, topLay, tvTemplateHeading; the first
    // null breaks out of this block to the throw, with its id kept.
    missingId: {
      id = R.id.more_channels_layout;
      LinearLayout moreChannelsLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreChannelsLayout == null) {
        break missingId;
      }

      id = R.id.rv_template;
      CarouselRecyclerview rvTemplate = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplate == null) {
        break missingId;
      }

      id = R.id.topLay;
      RelativeLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      id = R.id.tvTemplateHeading;
      TextView tvTemplateHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateHeading == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a RelativeLayout throws
      // ClassCastException even after every child was found.
      return new DiscoverTemplateCarouselBinding((RelativeLayout) rootView, moreChannelsLayout,
          rvTemplate, topLay, tvTemplateHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
