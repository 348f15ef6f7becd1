/*
 * Wraps the children of an already inflated toolbar view, found by id, in one holder with public
 * fields; if a required child is absent it throws a NullPointerException naming that view's id.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.jet.wakau.R;

public final class ToolbarLayoutBinding2 {
   public final ImageView backButton;
   public final TextView btnAction;
   public final CardView btnSave;
   public final View line;
   private final LinearLayout rootView;
   public final Toolbar toolbar;
   public final TextView tvToolbarTitle;

   private ToolbarLayoutBinding2(LinearLayout rootView, ImageView backButton, TextView btnAction, CardView btnSave, View line, Toolbar toolbar, TextView tvToolbarTitle) {
      this.rootView = rootView;
      this.backButton = backButton;
      this.btnAction = btnAction;
      this.btnSave = btnSave;
      this.line = line;
      this.toolbar = toolbar;
      this.tvToolbarTitle = tvToolbarTitle;
   }

   /**
    * Looks up six ids in a fixed order and sets id before each lookup, so once a nested check
    * fails, id names the view that was missing. The root itself must be a LinearLayout, or the
    * final cast throws.
    */
   public static ToolbarLayoutBinding2 inflate(View rootView) {
      int id = R.id.backButton;
      ImageView backButton = (ImageView)ViewBindings.findChildViewById(rootView, R.id.backButton);
      if(backButton != null) {
         id = R.id.btnAction;
         TextView btnAction = (TextView)ViewBindings.findChildViewById(rootView, R.id.btnAction);
         if(btnAction != null) {
            id = R.id.btnSave;
            CardView btnSave = (CardView)ViewBindings.findChildViewById(rootView, R.id.btnSave);
            if(btnSave != null) {
               id = R.id.line;
               View line = ViewBindings.findChildViewById(rootView, R.id.line);
               if(line != null) {
                  id = R.id.toolbar;
                  Toolbar toolbar = (Toolbar)ViewBindings.findChildViewById(rootView, R.id.toolbar);
                  if(toolbar != null) {
                     id = R.id.tvToolbarTitle;
                     TextView tvToolbarTitle = (TextView)ViewBindings.findChildViewById(rootView, R.id.tvToolbarTitle);
                     if(tvToolbarTitle != null) {
                        return new ToolbarLayoutBinding2((LinearLayout)rootView, backButton, btnAction, btnSave, line, toolbar, tvToolbarTitle);
                     }
                  }
               }
            }
         }
      }

      // Example: if backButton and btnAction are found but btnSave is not, id still holds
      // R.id.btnSave, and its full resource name goes into the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
