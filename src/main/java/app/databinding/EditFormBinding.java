/*
 * Abstract data-binding holder for an edit form layout. A concrete subclass calls the constructor
 * with views it has already found, and the base ViewDataBinding receives the component, the root
 * and the count of observed fields.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class EditFormBinding extends ViewDataBinding {
  @NonNull
  public final Button submitButton;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ToolbarLayoutBinding includedBinding;

  @NonNull
  public final TextView hintText;

  /**
   * Parameters arrive in a different order from the field declarations, so subclasses must pass
   * the button, input, guideline, included toolbar binding and hint text in exactly this order.
   */
  protected EditFormBinding(Object component, View root, int localFieldCount,
                            Button submitButton, EditText inputField, Guideline guideline,
                            ToolbarLayoutBinding includedBinding, TextView hintText) {
    super(component, root, localFieldCount);
    this.submitButton = submitButton;
    this.inputField = inputField;
    this.guideline = guideline;
    this.includedBinding = includedBinding;
    this.hintText = hintText;
  }
}
