/*
 * Binds the views of a form layout to typed fields. bind looks up each view by its ID under the
 * given root, and inflate creates the layout from LayoutIds.button_form and then calls bind. The
 * lookups run in a fixed order, and the first required view that is missing ends the search, so
 * the error names that view. The guideline is the only lookup allowed to come back null; every
 * other field is set only when its view was found.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.elements.PrimaryButtonComposeView;
import com.dortano.ui.core.compose.elements.SecondaryDarkButtonComposeView;

import resources.LayoutIds;
import resources.ViewIds;

@Instrumented
public final class ButtonFormBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; getRoot returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButtonComposeView primaryButton;

  @NonNull
  public final SecondaryDarkButtonComposeView secondaryButton;

  /**
   * Null when the layout has no view with ID ViewIds.buttonFormGuideline, since bind does not
   * require it.
   */
  @Nullable
  public final Guideline guideline;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final SwitchCompat toggle;

  private ButtonFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButtonComposeView primaryButton,
      @NonNull SecondaryDarkButtonComposeView secondaryButton, @Nullable Guideline guideline,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull LinearLayout contentLayout,
      @NonNull SwitchCompat toggle) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.guideline = guideline;
    this.firstText = firstText;
    this.secondText = secondText;
    this.contentLayout = contentLayout;
    this.toggle = toggle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonFormBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    missingId: {
      // id is set before each required lookup so that the code after the block can name the view
      // that was missing.
      id = ViewIds.buttonFormPrimaryButton;
      PrimaryButtonComposeView primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ViewIds.buttonFormSecondaryButton;
      SecondaryDarkButtonComposeView secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // Looked up without touching id and without a null check, so a missing guideline neither
      // fails binding nor changes which ID an error reports.
      Guideline guideline = ViewBindings.findChildViewById(rootView, ViewIds.buttonFormGuideline);
      id = ViewIds.buttonFormFirstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.buttonFormSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ViewIds.buttonFormContentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.buttonFormToggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      return new ButtonFormBinding((ConstraintLayout) rootView, primaryButton, secondaryButton,
          guideline, firstText, secondText, contentLayout, toggle);
    }
    // Reached only through a break, with id still holding the failed lookup's ID; for example, if
    // firstText is absent, id equals ViewIds.buttonFormFirstText and the message ends with that
    // resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ButtonFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout parameters for
    // the new root, while adding it to parent is left to the explicit step below.
    View root = inflater.inflate(LayoutIds.button_form, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
