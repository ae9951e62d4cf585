/*
 * Binds the account password layout's views once from an inflated root and holds them for the
 * fragment. The static bind looks each view up below the root in a fixed order and stops at the
 * first required one that is missing. The avatar is looked up too but may be absent. Instances
 * come only from bind, and each field keeps the view it was given for the binding's life.
 */
package com.galratec.feature.profiles.ui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortano.ui.core.components.GradientView;
import com.dortano.ui.core.components.topbar.NavigationTopBar;
import com.dortano.ui.core.compose.elements.PrimaryButtonComposeView;
import com.dortano.ui.core.compose.elements.SecondaryDarkButtonComposeView;
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

/**
 * Holds the views of the profiles_account_password_fragment layout (the legacy account password
 * check). The avatar is optional, as the fragment reads it; every other view is required.
 */
@Instrumented
public final class ProfilesAccountPasswordFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Read from R.id.viewBackground, not from an id matching its own name.
   */
  @NonNull
  public final GradientView gradientBackground;

  @NonNull
  public final NavigationTopBar topBar;

  /**
   * Null when the layout in use has no R.id.avatarView, so callers must check it.
   */
  @Nullable
  public final ProfileAvatarView avatarView;

  /**
   * Field names here do not follow the ids: this one is R.id.lblTitle, subtitleText is
   * R.id.message, sectionContainer is R.id.content and labelText is R.id.label.
   */
  @NonNull
  public final TextView lblSectionTitle;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout sectionContainer;

  @NonNull
  public final TextView labelText;

  /**
   * Read from R.id.text; the password field below is R.id.edit_text_id.
   */
  @NonNull
  public final TextInputLayout nameInputLayout;

  @NonNull
  public final TextInputEditText edtAccountPassword;

  @NonNull
  public final TextView titleText;

  /**
   * Read from R.id.confirm_button; secondaryButton is read from R.id.cancel_button.
   */
  @NonNull
  public final PrimaryButtonComposeView primaryButton;

  @NonNull
  public final SecondaryDarkButtonComposeView secondaryButton;

  /**
   * Private: only bind builds instances, after it has checked every required view.
   */
  private ProfilesAccountPasswordFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull GradientView gradientBackground, @NonNull NavigationTopBar topBar,
      @Nullable ProfileAvatarView avatarView, @NonNull TextView lblSectionTitle,
      @NonNull TextView subtitleText, @NonNull LinearLayout sectionContainer,
      @NonNull TextView labelText, @NonNull TextInputLayout nameInputLayout,
      @NonNull TextInputEditText edtAccountPassword, @NonNull TextView titleText,
      @NonNull PrimaryButtonComposeView primaryButton,
      @NonNull SecondaryDarkButtonComposeView secondaryButton) {
    this.rootView = rootView;
    this.gradientBackground = gradientBackground;
    this.topBar = topBar;
    this.avatarView = avatarView;
    this.lblSectionTitle = lblSectionTitle;
    this.subtitleText = subtitleText;
    this.sectionContainer = sectionContainer;
    this.labelText = labelText;
    this.nameInputLayout = nameInputLayout;
    this.edtAccountPassword = edtAccountPassword;
    this.titleText = titleText;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The root is the view given to bind, held as the FrameLayout it was cast to.
    return rootView;
  }

  /**
   * The first missing required view aborts with its resource name.
   */
  @NonNull
  public static ProfilesAccountPasswordFragmentBinding bind(@NonNull View rootView) {
    // Set before each required lookup, so after a break it still names the view that was not
    // found.
    int id;
    // Breaking out of this block skips the return and falls through to the error below; the block
    // ends normally only by returning.
    missingId: {
      id = R.id.viewBackground;
      GradientView gradientBackground = ViewBindings.findChildViewById(rootView, id);
      if (gradientBackground == null) {
        break missingId;
      }

      id = R.id.topBar;
      NavigationTopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Looked up with its id inline rather than through id, so a missing avatar neither breaks
      // out nor changes the id reported for a later failure.
      ProfileAvatarView avatarView = ViewBindings.findChildViewById(rootView, R.id.avatarView);

      id = R.id.lblTitle;
      TextView lblSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblSectionTitle == null) {
        break missingId;
      }

      id = R.id.message;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout sectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionContainer == null) {
        break missingId;
      }

      id = R.id.label;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.text;
      TextInputLayout nameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameInputLayout == null) {
        break missingId;
      }

      id = R.id.edit_text_id;
      TextInputEditText edtAccountPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtAccountPassword == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      PrimaryButtonComposeView primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      SecondaryDarkButtonComposeView secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other view fails this cast with a ClassCastException.
      return new ProfilesAccountPasswordFragmentBinding((FrameLayout) rootView, gradientBackground,
          topBar, avatarView, lblSectionTitle, subtitleText, sectionContainer, labelText,
          nameInputLayout, edtAccountPassword, titleText, primaryButton, secondaryButton);
    }
    // getResourceName gives the full name of the failed id, in the form package:id/entry, such as
    // the topBar entry when the top bar is missing. An id unknown to the resources would throw
    // here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
