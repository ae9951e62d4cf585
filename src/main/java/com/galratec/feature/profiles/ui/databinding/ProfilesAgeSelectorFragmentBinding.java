/*
 * Binds the age selector layout's views from a root, either inflated here or given by the caller,
 * and holds them for the fragment. bind looks up the required views in a fixed order and binds the
 * two included layouts through their own bindings. It then looks up the three buttons that only
 * some layout variants have. The first missing required view stops binding with its resource name,
 * and instances come only from bind.
 */
package com.galratec.feature.profiles.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortano.ui.core.components.GradientView;
import com.dortano.ui.core.components.topbar.NavigationTopBar;
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView;
import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;
import ui.binding2.ProfileActionsBinding2;
import ui.binding2.ProfileMenuBinding;

/**
 * Holds the views of the profiles_age_selector_fragment layout (the age step of the legacy
 * create/edit profile flow): actionsBinding is the yes/no choice (a kids profile or not),
 * menuBinding the adult/teen/kid choice. The tablet layouts' buttons (materialButton,
 * scaledButton) are optional: the plain layout has only primaryButton.
 */
@Instrumented
public final class ProfilesAgeSelectorFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GradientView viewBackground;

  @NonNull
  public final NavigationTopBar topBar;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProfileAvatarView avatarView;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final TextView titleText;

  /**
   * These are bindings of included layouts, not views; their roots are found by the include ids
   * actionsBinding and menuBinding.
   */
  @NonNull
  public final ProfileActionsBinding2 actionsBinding;

  @NonNull
  public final ProfileMenuBinding menuBinding;

  @NonNull
  public final ConstraintLayout bottomContainer;

  /**
   * Null on layout variants without R.id.primaryButton. The three buttons are each looked up
   * independently, so any mix of them can be present.
   */
  @Nullable
  public final Button primaryButton;

  @Nullable
  public final Button materialButton;

  @Nullable
  public final View scaledButton;

  /**
   * Private: only bind builds instances.
   */
  private ProfilesAgeSelectorFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull GradientView viewBackground, @NonNull NavigationTopBar topBar,
      @NonNull ConstraintLayout contentLayout, @NonNull ProfileAvatarView avatarView,
      @NonNull TextView lblTitle, @NonNull TextView titleText,
      @NonNull ProfileActionsBinding2 actionsBinding, @NonNull ProfileMenuBinding menuBinding,
      @NonNull ConstraintLayout bottomContainer, @Nullable Button primaryButton,
      @Nullable Button materialButton, @Nullable View scaledButton) {
    this.rootView = rootView;
    this.viewBackground = viewBackground;
    this.topBar = topBar;
    this.contentLayout = contentLayout;
    this.avatarView = avatarView;
    this.lblTitle = lblTitle;
    this.titleText = titleText;
    this.actionsBinding = actionsBinding;
    this.menuBinding = menuBinding;
    this.bottomContainer = bottomContainer;
    this.primaryButton = primaryButton;
    this.materialButton = materialButton;
    this.scaledButton = scaledButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The root given to bind, as the FrameLayout it was cast to.
    return rootView;
  }

  @NonNull
  public static ProfilesAgeSelectorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only lends its layout params. When attachToParent
    // is set, the parent must not be null, because the view is added by hand before binding.
    View root = inflater.inflate(R.layout.profiles_age_selector_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing view throws with the root already added to the
    // parent.
    return bind(root);
  }

  /**
   * The first missing required view aborts with its resource name.
   */
  @NonNull
  public static ProfilesAgeSelectorFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the required view being looked up, so the error after a break names it.
    int id;
    missingId: {
      id = R.id.viewBackground;
      GradientView viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.topBar;
      NavigationTopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.avatarView;
      ProfileAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.actionsBinding;
      // Found as a plain view: the include's root, whatever its type, is handed to
      // ProfileActionsBinding2.bind.
      View actionsView = ViewBindings.findChildViewById(rootView, id);
      if (actionsView == null) {
        break missingId;
      }
      ProfileActionsBinding2 actionsBinding = ProfileActionsBinding2.bind(actionsView);

      id = R.id.menuBinding;
      View menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }
      ProfileMenuBinding menuBinding = ProfileMenuBinding.bind(menuView);

      id = R.id.bottomContainer;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      // These three use inline ids and are never null-checked, so they never break out. Each stays
      // null on a layout without it.
      Button primaryButton = ViewBindings.findChildViewById(rootView, R.id.primaryButton);
      Button materialButton = ViewBindings.findChildViewById(rootView, R.id.materialButton);
      View scaledButton = ViewBindings.findChildViewById(rootView, R.id.scaledButton);

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ProfilesAgeSelectorFragmentBinding((FrameLayout) rootView, viewBackground, topBar,
          contentLayout, avatarView, lblTitle, titleText, actionsBinding, menuBinding,
          bottomContainer, primaryButton, materialButton, scaledButton);
    }
    // Reached only by a break, with id naming the missing view by its full resource name; for
    // example, R.id.menuBinding is reported when the menu include is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
