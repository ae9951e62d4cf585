/*
 * Binds a switch row: an optional guideline, two TextViews and a SwitchCompat, all within a
 * ConstraintLayout root. inflate builds the row from LayoutIds.switch_row and hands the new root
 * to bind. bind looks the views up in order and throws NullPointerException naming the first
 * required view that is absent.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.LayoutIds;
import resources.ViewIds;

@Instrumented
public final class SwitchRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the row has no view with ID ViewIds.switchRowGuideline.
   */
  @Nullable
  public final Guideline guideline;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final SwitchCompat toggle;

  private SwitchRowBinding(@NonNull ConstraintLayout rootView, @Nullable Guideline guideline,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull SwitchCompat toggle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.firstText = firstText;
    this.secondText = secondText;
    this.toggle = toggle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    missingId: {
      // Looked up with its ID passed directly, so id stays unassigned until the first required
      // lookup and the guideline can never be the reported missing view.
      Guideline guideline = ViewBindings.findChildViewById(rootView, ViewIds.switchRowGuideline);
      id = ViewIds.switchRowFirstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.switchRowSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ViewIds.switchRowToggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, so a root of another type throws ClassCastException
      // only after all three required views were found.
      return new SwitchRowBinding((ConstraintLayout) rootView, guideline, firstText, secondText,
          toggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SwitchRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only provides layout parameters here. Adding to it happens below when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(LayoutIds.switch_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
