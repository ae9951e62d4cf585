/*
 * Binds the birth year step layout's views from a root, inflating the layout first when asked, and
 * holds them for the fragment. bind looks up the seven required views in a fixed order and stops
 * at the first missing one, reporting its resource name. It then looks up the three optional ones,
 * which stay null where the layout variant lacks them.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortano.ui.core.components.GradientView;
import com.dortano.ui.core.components.topbar.NavigationTopBar;
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView;
import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

/**
 * Holds the views of the profiles_data_capture_birth_fragment layout (the birth year step of the
 * legacy create/edit profile flow). The tablet layouts' views (secondaryButton, clickContainer) are
 * optional: the plain layout has none of them.
 */
@Instrumented
public final class ProfilesDataCaptureBirthFragmentBinding implements ViewBinding {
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
  public final TextView lblSubtitle;

  /**
   * Only its presence and type are checked here.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Also nullable, like the tablet views: bind never checks button, so code using it must handle
   * null.
   */
  @Nullable
  public final Button button;

  @Nullable
  public final Button secondaryButton;

  /**
   * Typed as a plain View, so any view type under R.id.clickContainer is accepted.
   */
  @Nullable
  public final View clickContainer;

  /**
   * Private: only bind builds instances.
   */
  private ProfilesDataCaptureBirthFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull GradientView viewBackground, @NonNull NavigationTopBar topBar,
      @NonNull ConstraintLayout contentLayout, @NonNull ProfileAvatarView avatarView,
      @NonNull TextView lblTitle, @NonNull TextView lblSubtitle, @NonNull RecyclerView recyclerView,
      @Nullable Button button, @Nullable Button secondaryButton,
      @Nullable View clickContainer) {
    this.rootView = rootView;
    this.viewBackground = viewBackground;
    this.topBar = topBar;
    this.contentLayout = contentLayout;
    this.avatarView = avatarView;
    this.lblTitle = lblTitle;
    this.lblSubtitle = lblSubtitle;
    this.recyclerView = recyclerView;
    this.button = button;
    this.secondaryButton = secondaryButton;
    this.clickContainer = clickContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root given to bind, as the FrameLayout it was cast to.
    return rootView;
  }

  @NonNull
  public static ProfilesDataCaptureBirthFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params. With attachToParent set, the
    // parent must be non-null, and the root is added before bind checks it.
    View root = inflater.inflate(R.layout.profiles_data_capture_birth_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first missing required view aborts with its resource name.
   */
  @NonNull
  public static ProfilesDataCaptureBirthFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each required lookup, so a break leaves it naming the missing view.
    // For example, a layout without R.id.lblSubtitle fails after the first five views have been
    // found.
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

      id = R.id.lblSubtitle;
      TextView lblSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (lblSubtitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // These use inline ids without a null check, so they never break out and never change id.
      Button button = ViewBindings.findChildViewById(rootView, R.id.button);
      Button secondaryButton = ViewBindings.findChildViewById(rootView, R.id.secondaryButton);
      View clickContainer = ViewBindings.findChildViewById(rootView, R.id.clickContainer);

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ProfilesDataCaptureBirthFragmentBinding((FrameLayout) rootView, viewBackground,
          topBar, contentLayout, avatarView, lblTitle, lblSubtitle, recyclerView, button,
          secondaryButton, clickContainer);
    }
    // Only breaks reach here; the full resource name of id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
