/*
 * Binds two buttons and a LinearLayout that the button_pair layout places directly into a parent.
 * inflate attaches the layout's content to the given parent and then binds the parent itself, so
 * the binding's root is the caller's ViewGroup, not a newly created view. bind checks the
 * secondary button, then the primary button, then the container, and the first one absent is named
 * in the thrown NullPointerException.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.elements.PrimaryButtonComposeView;
import com.dortano.ui.core.compose.elements.SecondaryDarkButtonComposeView;

import resources.LayoutIds;
import resources.ViewIds;

@Instrumented
public final class ButtonPairBinding implements ViewBinding {
  /**
   * Kept as a plain View with no cast, so bind accepts a parent of any type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SecondaryDarkButtonComposeView secondaryButton;

  @NonNull
  public final PrimaryButtonComposeView primaryButton;

  @NonNull
  public final LinearLayout container;

  private ButtonPairBinding(@NonNull View rootView,
      @NonNull SecondaryDarkButtonComposeView secondaryButton,
      @NonNull PrimaryButtonComposeView primaryButton, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.secondaryButton = secondaryButton;
    this.primaryButton = primaryButton;
    this.container = container;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPairBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    missingId: {
      id = ViewIds.buttonPairSecondaryButton;
      SecondaryDarkButtonComposeView secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ViewIds.buttonPairPrimaryButton;
      PrimaryButtonComposeView primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ViewIds.buttonPairContainer;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new ButtonPairBinding(rootView, secondaryButton, primaryButton, container);
    }
    // id holds the ID of the lookup that failed; for example, it is ViewIds.buttonPairContainer
    // when only the container is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ButtonPairBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime; this check makes a null parent fail here
    // with the message "parent" before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, which is why the next line
    // searches parent for the views.
    inflater.inflate(LayoutIds.button_pair, parent);
    return bind(parent);
  }
}
