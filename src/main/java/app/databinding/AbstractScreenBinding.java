/*
 * Holds direct references to every view of one screen's layout, so callers reach them without
 * lookups, plus a nullable TimelineTrackViewModel slot named presenter. A concrete subclass finds
 * the views and passes all of them through the single protected constructor. It must also
 * implement setPresenter, the only abstract method here. Each view field is final and assigned
 * once in the constructor, so the set of views cannot change for the life of the binding; only
 * presenter can change afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.TimelineTrackViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.meicam.sdk.NvsLiveWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import in.weldalix.vi_tok.jetcamera.view.customview.WkDrawRect;

/**
 * Kept abstract because setPresenter has no body here; this class itself only carries the view
 * references and the presenter field.
 */
public abstract class AbstractScreenBinding extends ViewDataBinding {
   @NonNull
   public final RelativeLayout relativeLayout;
   @NonNull
   public final androidx.constraintlayout.widget.ConstraintLayout containerB;
   @NonNull
   public final com.airbnb.lottie.LottieAnimationView lottieViewC;
   @NonNull
   public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
   @NonNull
   public final androidx.recyclerview.widget.RecyclerView recyclerViewE;
   @NonNull
   public final androidx.constraintlayout.widget.ConstraintLayout layoutF;
   @NonNull
   public final androidx.constraintlayout.widget.ConstraintLayout layoutG;
   /**
    * A Guideline is an invisible positioning anchor inside a ConstraintLayout; the reference
    * matters only to code that moves the anchor at runtime.
    */
   @NonNull
   public final androidx.constraintlayout.widget.Guideline startGuideline;
   @NonNull
   public final androidx.cardview.widget.CardView cardViewI;
   @NonNull
   public final de.hdodenhof.circleimageview.CircleImageView avatarImage;
   @NonNull
   public final android.widget.ImageView iconK;
   @NonNull
   public final android.widget.ImageView iconL;
   @NonNull
   public final android.widget.ImageView iconM;
   @NonNull
   public final android.widget.ImageView iconN;
   @NonNull
   public final android.widget.ImageView iconO;
   @NonNull
   public final androidx.cardview.widget.CardView cardViewP;
   @NonNull
   public final android.widget.ImageView iconQ;
   @NonNull
   public final android.widget.ImageView iconR;
   @NonNull
   public final android.widget.ImageView iconS;
   @NonNull
   public final android.widget.ImageView iconT;
   @NonNull
   public final android.widget.ImageView iconU;
   @NonNull
   public final androidx.constraintlayout.widget.ConstraintLayout containerV;
   /**
    * Like startGuideline, an invisible anchor that other views in the layout are positioned
    * against.
    */
   @NonNull
   public final androidx.constraintlayout.widget.Guideline endGuideline;
   @NonNull
   public final com.airbnb.lottie.LottieAnimationView lottieViewX;
   @NonNull
   public final androidx.constraintlayout.widget.ConstraintLayout containerY;
   @NonNull
   public final androidx.constraintlayout.widget.ConstraintLayout containerZ;
   @NonNull
   public final androidx.recyclerview.widget.RecyclerView recyclerViewA0;
   @NonNull
   public final com.meicam.sdk.NvsLiveWindow nvsLiveWindow;
   @NonNull
   public final androidx.constraintlayout.widget.ConstraintLayout containerC0;
   @NonNull
   public final android.widget.TextView titleD0;
   @NonNull
   public final androidx.cardview.widget.CardView cardViewE0;
   @NonNull
   public final androidx.cardview.widget.CardView cardViewF0;
   @NonNull
   public final in.weldalix.vi_tok.jetcamera.view.customview.WkDrawRect drawRectView;
   @NonNull
   public final androidx.constraintlayout.widget.Guideline guidelineH0;
   @NonNull
   public final androidx.constraintlayout.widget.ConstraintLayout containerI0;
   @NonNull
   public final TextView textJ0;
   @NonNull
   public final TextView textK0;
   @NonNull
   public final TextView textL0;
   @NonNull
   public final TextView textM0;
   @NonNull
   public final TextView textN0;
   @NonNull
   public final TextView textO0;
   @NonNull
   public final TextView textP0;
   @NonNull
   public final TextView textQ0;
   @NonNull
   public final TextView textR0;
   @NonNull
   public final androidx.recyclerview.widget.RecyclerView recyclerViewS0;

   /**
    * Nothing in this class reads or writes it; it exists for subclasses, and setPresenter is the
    * public way to change it, so any reader must allow for null.
    */
   @Nullable
   protected app.viewmodel.TimelineTrackViewModel presenter;

   /**
    * The argument order must match the order a subclass uses when it pulls views out of its lookup
    * array. Two arguments of the same type swapped, such as iconK and iconL, would still compile
    * but would bind the wrong views. No argument is checked for null, because the NonNull
    * annotations are not enforced at runtime.
    */
   protected AbstractScreenBinding(@NonNull Object bindingComponent, @NonNull View root,
         int localFieldCount, @NonNull RelativeLayout relativeLayout, @NonNull ConstraintLayout containerB,
         @NonNull LottieAnimationView lottieViewC, @NonNull ConstraintLayout contentLayout,
         @NonNull RecyclerView recyclerViewE, @NonNull ConstraintLayout layoutF,
         @NonNull ConstraintLayout layoutG, @NonNull Guideline startGuideline, @NonNull CardView cardViewI,
         @NonNull CircleImageView avatarImage, @NonNull ImageView iconK, @NonNull ImageView iconL,
         @NonNull ImageView iconM, @NonNull ImageView iconN, @NonNull ImageView iconO, @NonNull CardView cardViewP,
         @NonNull ImageView iconQ, @NonNull ImageView iconR, @NonNull ImageView iconS, @NonNull ImageView iconT,
         @NonNull ImageView iconU, @NonNull ConstraintLayout containerV, @NonNull Guideline endGuideline,
         @NonNull LottieAnimationView lottieViewX, @NonNull ConstraintLayout containerY,
         @NonNull ConstraintLayout containerZ, @NonNull RecyclerView recyclerViewA0,
         @NonNull NvsLiveWindow nvsLiveWindow, @NonNull ConstraintLayout containerC0,
         @NonNull TextView titleD0, @NonNull CardView cardViewE0, @NonNull CardView cardViewF0,
         @NonNull WkDrawRect drawRectView, @NonNull Guideline guidelineH0,
         @NonNull ConstraintLayout containerI0, @NonNull TextView textJ0, @NonNull TextView textK0,
         @NonNull TextView textL0, @NonNull TextView textM0, @NonNull TextView textN0,
         @NonNull TextView textO0, @NonNull TextView textP0, @NonNull TextView textQ0,
         @NonNull TextView textR0, @NonNull RecyclerView recyclerViewS0) {
      // The base class must be set up first. localFieldCount tells it how many observable local
      // fields the subclass will track, and it keeps bindingComponent and root.
      super(bindingComponent, root, localFieldCount);
      // Plain assignments with no side effects, so their order among themselves does not matter.
      this.relativeLayout = relativeLayout;
      this.containerB = containerB;
      this.lottieViewC = lottieViewC;
      this.contentLayout = contentLayout;
      this.recyclerViewE = recyclerViewE;
      this.layoutF = layoutF;
      this.layoutG = layoutG;
      this.startGuideline = startGuideline;
      this.cardViewI = cardViewI;
      this.avatarImage = avatarImage;
      this.iconK = iconK;
      this.iconL = iconL;
      this.iconM = iconM;
      this.iconN = iconN;
      this.iconO = iconO;
      this.cardViewP = cardViewP;
      this.iconQ = iconQ;
      this.iconR = iconR;
      this.iconS = iconS;
      this.iconT = iconT;
      this.iconU = iconU;
      this.containerV = containerV;
      this.endGuideline = endGuideline;
      this.lottieViewX = lottieViewX;
      this.containerY = containerY;
      this.containerZ = containerZ;
      this.recyclerViewA0 = recyclerViewA0;
      this.nvsLiveWindow = nvsLiveWindow;
      this.containerC0 = containerC0;
      this.titleD0 = titleD0;
      this.cardViewE0 = cardViewE0;
      this.cardViewF0 = cardViewF0;
      this.drawRectView = drawRectView;
      this.guidelineH0 = guidelineH0;
      this.containerI0 = containerI0;
      this.textJ0 = textJ0;
      this.textK0 = textK0;
      this.textL0 = textL0;
      this.textM0 = textM0;
      this.textN0 = textN0;
      this.textO0 = textO0;
      this.textP0 = textP0;
      this.textQ0 = textQ0;
      this.textR0 = textR0;
      this.recyclerViewS0 = recyclerViewS0;
   }

   /**
    * Each concrete binding decides how the model is stored and when the views refresh. The
    * parameter is Nullable, so passing null is permitted.
    */
   public abstract void setPresenter(@Nullable app.viewmodel.TimelineTrackViewModel Presenter);

}
