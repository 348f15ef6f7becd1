/*
 * Abstract base holding the views of the OTP verification layout, plus its OtpViewModel variable.
 * The views are a logo, a loading animation, a pin entry, a guideline and six text views. A
 * subclass passes the views into the constructor and supplies setViewModel, which decides how the
 * model reaches them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.chaos.view.PinView;

import app.collection.OtpViewModel;

public abstract class OtpVerificationBaseBinding extends ViewDataBinding {
    public final TextView descriptionText;
    public final TextView errorText;
    public final Guideline guideline;
    public final ImageView logoImage;
    public final LottieAnimationView loadingAnimation;
    public final PinView otpPinView;
    public final TextView resendText;
    public final TextView submitText;
    public final TextView timerText;
    public final TextView titleText;

    /**
     * Current view model, null until setViewModel assigns it; protected so the subclass can read
     * it while binding.
     */
    protected OtpViewModel viewModel;

    protected OtpVerificationBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView logoImage, LottieAnimationView loadingAnimation, PinView otpPinView, Guideline guideline, TextView titleText, TextView descriptionText, TextView resendText, TextView timerText, TextView errorText, TextView submitText) {
        super(bindingComponent, root, localFieldCount);
        this.logoImage = logoImage;
        this.loadingAnimation = loadingAnimation;
        this.otpPinView = otpPinView;
        this.guideline = guideline;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.resendText = resendText;
        this.timerText = timerText;
        this.errorText = errorText;
        this.submitText = submitText;
    }

    /**
     * The base only declares this setter; the concrete binding supplies it, so code holding an
     * OtpVerificationBaseBinding can set the model without knowing the subclass.
     */
    public abstract void setViewModel(OtpViewModel viewModel);
}
