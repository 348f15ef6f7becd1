/*
 * Gives typed access to a banner layout whose root is a ConstraintLayout holding one ViewPager2
 * carousel. The binding is made either by inflating the layout or by binding an existing view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.jet.wakau.R;

public final class DiscoverBannerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 bannerCarousel;

  private DiscoverBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 bannerCarousel) {
    this.rootView = rootView;
    this.bannerCarousel = bannerCarousel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view only when asked, so parent must be non-null
    // when attachToParent is true, or parent.addView throws.
    View root = inflater.inflate(R.layout.discover_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverBannerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labeled block leaves id set to the view that was not found, and the code
    // after the block turns that id into the error message.
    missingId: {
      id = R.id.bannerCarouselView;
      ViewPager2 bannerCarousel = (ViewPager2) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bannerCarousel == null) {
        break missingId;
      }

      return new DiscoverBannerBinding((ConstraintLayout) rootView, bannerCarousel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
