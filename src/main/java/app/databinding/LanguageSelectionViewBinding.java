/*
 * Wraps the video_language_selection_view layout, whose root is a ScrollView, in an object with
 * one final field per required view. inflate builds the tree without attaching it and hands the
 * root to bind. bind checks eleven child ids in a fixed order and stops at the first one that is
 * absent. When all are found it returns a binding in which rootView and rootScroll are both the
 * root itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jet.wakau.R;
import com.nex3z.flowlayout.FlowLayout;

import eightbitlab.com.blurview.BlurView;
import androidx.viewbinding.ViewBindings;

public final class LanguageSelectionViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView profileImage;

  /**
   * This is the same object as rootView; bind fills both from the one root view.
   */
  @NonNull
  public final ScrollView rootScroll;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView subHeaderText;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final TextView footerNote;

  @NonNull
  public final TextView profileMenuText;

  /**
   * Only bind calls this private constructor, and only after every lookup has succeeded, so none
   * of the fields is null.
   */
  private LanguageSelectionViewBinding(@NonNull ScrollView rootView, @NonNull BlurView blurView,
      @NonNull FlowLayout flowLayout, @NonNull TextView headerText,
      @NonNull ImageView profileImage, @NonNull ScrollView rootScroll,
      @NonNull ScrollView scrollView, @NonNull TextView subHeaderText,
      @NonNull TextView submitButton, @NonNull TextView footerText,
      @NonNull ConstraintLayout footerLayout, @NonNull TextView footerNote,
      @NonNull TextView profileMenuText) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.flowLayout = flowLayout;
    this.headerText = headerText;
    this.profileImage = profileImage;
    this.rootScroll = rootScroll;
    this.scrollView = scrollView;
    this.subHeaderText = subHeaderText;
    this.submitButton = submitButton;
    this.footerText = footerText;
    this.footerLayout = footerLayout;
    this.footerNote = footerNote;
    this.profileMenuText = profileMenuText;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the ScrollView itself. When attachToParent is
    // true the caller must supply a parent, since it is used for addView.
    View root = inflater.inflate(R.layout.video_language_selection_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageSelectionViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failure one exit. Each break skips the constructor call and
    // falls through to the exception, with id holding the last id tried.
    missingId: {
      id = R.id.blurView;
      BlurView blurView = (BlurView) ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.flowLayout;
      FlowLayout flowLayout = (FlowLayout) ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ImageView profileImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      // The root needs no lookup. The cast throws ClassCastException if the layout's root is not a
      // ScrollView.
      ScrollView rootScroll = (ScrollView) rootView;

      id = R.id.scrollView2;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sub_header_text;
      TextView subHeaderText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subHeaderText == null) {
        break missingId;
      }

      id = R.id.submit_selected_language;
      TextView submitButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tvFooter;
      TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.tvFooter2;
      ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.tvFooter3;
      TextView footerNote = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerNote == null) {
        break missingId;
      }

      id = R.id.tvProfileMenu;
      TextView profileMenuText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (profileMenuText == null) {
        break missingId;
      }

      return new LanguageSelectionViewBinding((ScrollView) rootView, blurView, flowLayout,
          headerText, profileImage, rootScroll, scrollView, subHeaderText, submitButton, footerText,
          footerLayout, footerNote, profileMenuText);
    }
    // getResourceName turns the numeric id into its resource name, so a missing tvFooter3 makes
    // the message end with the resource name of R.id.tvFooter3. A NullPointerException is thrown
    // instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
