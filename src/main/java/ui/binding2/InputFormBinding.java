/*
 * Binds an input form: an optional guideline, a nested layout wrapped by ChannelsState.bind, a
 * TextInputLayout with its EditText, and two TextViews. bind resolves the views in that order
 * under the given root, passing the included layout's view to ChannelsState.bind before it goes
 * on. It throws a NullPointerException naming the first required ID it cannot find. inflate
 * creates the layout from LayoutIds.input_form, attaches it if asked, and binds the new root.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.LayoutIds;
import resources.ViewIds;

@Instrumented
public final class InputFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final Guideline guideline;

  /**
   * The object ChannelsState.bind returned for the included view, not the raw view itself.
   */
  @NonNull
  public final ChannelsState includedLayout;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private InputFormBinding(@NonNull ConstraintLayout rootView, @Nullable Guideline guideline,
      @NonNull ChannelsState includedLayout, @NonNull TextInputLayout inputLayout,
      @NonNull EditText inputText, @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.includedLayout = includedLayout;
    this.inputLayout = inputLayout;
    this.inputText = inputText;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFormBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    missingId: {
      // Optional: there is no null check and id is left unchanged, so a missing guideline never
      // triggers the error.
      Guideline guideline = ViewBindings.findChildViewById(rootView, ViewIds.inputFormGuideline);
      id = ViewIds.includedLayout;
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything ChannelsState.bind throws surfaces before
      // the input views are checked.
      ChannelsState binding = ChannelsState.bind(includedLayout);

      id = ViewIds.inputFormInputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = ViewIds.inputFormEditText;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      // title fills firstText and subtitle fills secondText.
      id = ViewIds.title;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.subtitle;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every required view was found; a root of
      // another type throws ClassCastException here.
      return new InputFormBinding((ConstraintLayout) rootView, guideline, binding, inputLayout,
          inputText, firstText, secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.input_form, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
