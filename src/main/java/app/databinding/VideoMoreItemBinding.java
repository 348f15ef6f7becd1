/*
 * Binds an item layout whose root is a CardView containing one LinearLayout. bind takes the card
 * from the root and looks up the linear layout, throwing with that view's resource name if it is
 * absent. inflate builds the tree detached and adds it to the parent only when attachToParent is
 * true, which needs a non-null parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.jet.wakau.R;

public final class VideoMoreItemBinding {
  private final CardView rootView;

  public final CardView cardView;

  public final LinearLayout moreVideoLayout;

  private VideoMoreItemBinding(CardView rootView, CardView cardView,
      LinearLayout moreVideoLayout) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.moreVideoLayout = moreVideoLayout;
  }

  public CardView getRootView() {
    return rootView;
  }

  public static VideoMoreItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_inner_recommended_user_video_more_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoMoreItemBinding bind(View rootView) {
    // The lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // cardView is the root itself, so it and getRootView refer to the same CardView, and only
      // the linear layout can be missing.
      CardView cardView = (CardView) rootView;

      id = R.id.more_video_layout;
      LinearLayout moreVideoLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (moreVideoLayout == null) {
        break missingId;
      }

      return new VideoMoreItemBinding((CardView) rootView, cardView, moreVideoLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
