/*
 * Binds a profile editing screen to typed fields from a root View that must be a ConstraintLayout.
 * There is no inflate here, so the caller inflates the layout and passes its root to bind. Many
 * lookups have no null check, so a layout lacking those views still binds and the matching fields
 * hold null. Required views are checked as they are found, and the first missing one stops binding
 * with a NullPointerException naming its ID. contentContainer is the root itself rather than a
 * child lookup.
 */
package ui.binding2;

import android.view.View;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.components.GradientView;
import com.dortano.ui.core.components.ScaledClickContainer;
import com.dortano.ui.core.components.loading.LoadingView;
import com.dortano.ui.core.components.topbar.NavigationTopBar;
import com.dortano.ui.core.compose.elements.PrimaryButtonComposeView;

import resources.ViewIds;

@Instrumented
public final class ProfileEditFormBinding implements ViewBinding {
  /**
   * The same object as contentContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the root has no view with ID ViewIds.profilePrimaryButton.
   */
  @Nullable
  public final PrimaryButtonComposeView primaryButton;

  @Nullable
  public final MaterialButton button;

  @Nullable
  public final ConstraintLayout headerContainer;

  /**
   * Set from the root rather than looked up, so it is never null when bind succeeds.
   */
  @NonNull
  public final ConstraintLayout contentContainer;

  @Nullable
  public final ScaledClickContainer clickContainer;

  /**
   * Required, as are both guidelines, inputLayout, subtitleText, loadingView, topBar, gradientView
   * and avatarView.
   */
  @NonNull
  public final TextInputEditText inputText;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final TextInputLayout inputLayout;

  /**
   * Optional, unlike subtitleText below.
   */
  @Nullable
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LoadingView loadingView;

  @Nullable
  public final Space spacer;

  @Nullable
  public final ConstraintLayout footerContainer;

  @Nullable
  public final ScrollView scrollView;

  @NonNull
  public final NavigationTopBar topBar;

  @NonNull
  public final GradientView gradientView;

  @NonNull
  public final ProfileAvatarView avatarView;

  /**
   * Optional, and the last view looked up.
   */
  @Nullable
  public final View overlayView;

  private ProfileEditFormBinding(@NonNull ConstraintLayout rootView,
      @Nullable PrimaryButtonComposeView primaryButton, @Nullable MaterialButton button,
      @Nullable ConstraintLayout headerContainer, @NonNull ConstraintLayout contentContainer,
      @Nullable ScaledClickContainer clickContainer, @NonNull TextInputEditText inputText,
      @NonNull Guideline startGuideline, @NonNull Guideline endGuideline,
      @NonNull TextInputLayout inputLayout, @Nullable TextView titleText,
      @NonNull TextView subtitleText, @NonNull LoadingView loadingView, @Nullable Space spacer,
      @Nullable ConstraintLayout footerContainer, @Nullable ScrollView scrollView,
      @NonNull NavigationTopBar topBar, @NonNull GradientView gradientView,
      @NonNull ProfileAvatarView avatarView, @Nullable View overlayView) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.button = button;
    this.headerContainer = headerContainer;
    this.contentContainer = contentContainer;
    this.clickContainer = clickContainer;
    this.inputText = inputText;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.inputLayout = inputLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.loadingView = loadingView;
    this.spacer = spacer;
    this.footerContainer = footerContainer;
    this.scrollView = scrollView;
    this.topBar = topBar;
    this.gradientView = gradientView;
    this.avatarView = avatarView;
    this.overlayView = overlayView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileEditFormBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    missingId: {
      // id is set even before optional lookups. It only matters after a break, and every break
      // directly follows a required check, so the reported ID is always that of the failed
      // required view.
      id = ViewIds.profilePrimaryButton;
      PrimaryButtonComposeView primaryButton = ViewBindings.findChildViewById(rootView, id);
      id = ViewIds.profileButton;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      id = ViewIds.profileHeaderContainer;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      // This cast runs before any required check, so a root that is not a ConstraintLayout throws
      // ClassCastException even when views are also missing.
      ConstraintLayout contentContainer = (ConstraintLayout) rootView;
      id = ViewIds.profileClickContainer;
      ScaledClickContainer clickContainer = ViewBindings.findChildViewById(rootView, id);
      id = ViewIds.profileEditText;
      TextInputEditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = ViewIds.profileStartGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = ViewIds.profileEndGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = ViewIds.profileInputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = ViewIds.title;
      // No null check: titleText may be null, while subtitleText must exist.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      id = ViewIds.subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // spacer, footerContainer and scrollView are optional; their IDs overwrite id, but no break
      // follows them.
      id = ViewIds.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      id = ViewIds.profileFooterContainer;
      ConstraintLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      id = ViewIds.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      id = ViewIds.topBar;
      NavigationTopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = ViewIds.gradient;
      GradientView gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      id = ViewIds.avatarView;
      ProfileAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = ViewIds.overlayView;
      // The last lookup is optional, so reaching it means every required view was found and
      // construction cannot take the missing-view path.
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      return new ProfileEditFormBinding((ConstraintLayout) rootView, primaryButton, button,
          headerContainer, contentContainer, clickContainer, inputText, startGuideline,
          endGuideline, inputLayout, titleText, subtitleText, loadingView, spacer, footerContainer,
          scrollView, topBar, gradientView, avatarView, overlayView);
    }
    // For example, a root that has every earlier required view but lacks ViewIds.topBar ends with
    // id equal to ViewIds.topBar, and that resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
