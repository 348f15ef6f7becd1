/*
 * View binding for the effects package layout. inflate builds the view tree, and bind looks up the
 * loader animation, the effects list and the "none" item, wrapping the last in an FxItemBinding.
 * The lookups run in a fixed order inside a labeled block. The first view that is missing ends
 * binding with an exception naming its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jet.wakau.R;

public final class LayoutPackageBinding {
  private final LinearLayoutCompat rootView;

  public final LottieAnimationView loaderLottie;

  public final RecyclerView rvEffects;

  public final FxItemBinding viewNoneBinding;

  private LayoutPackageBinding(LinearLayoutCompat rootView,
      LottieAnimationView loaderLottie, RecyclerView rvEffects,
      FxItemBinding viewNoneBinding) {
    this.rootView = rootView;
    this.loaderLottie = loaderLottie;
    this.rvEffects = rvEffects;
    this.viewNoneBinding = viewNoneBinding;
  }

  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static LayoutPackageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards means parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutPackageBinding bind(View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup, so after a break the variable still names the view
      // that was not found.
      id = R.id.loaderLottie;
      LottieAnimationView loaderLottie = ViewBindings.findChildViewById(rootView, id);
      if (loaderLottie == null) {
        break missingId;
      }

      id = R.id.rvEffects;
      RecyclerView rvEffects = ViewBindings.findChildViewById(rootView, id);
      if (rvEffects == null) {
        break missingId;
      }

      id = R.id.viewNone;
      View viewNone = ViewBindings.findChildViewById(rootView, id);
      if (viewNone == null) {
        break missingId;
      }
      FxItemBinding viewNoneBinding = FxItemBinding.bind(viewNone);

      // The root is cast to LinearLayoutCompat, so a root of any other type throws
      // ClassCastException.
      return new LayoutPackageBinding((LinearLayoutCompat) rootView, loaderLottie, rvEffects,
          viewNoneBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
