/*
 * Binds the legacy avatar selector layout's five views, inflating the layout first when asked, and
 * holds them for the fragment. bind looks each one up below the root in a fixed order and stops at
 * the first that is missing, so a built binding has no null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortano.ui.core.components.GradientView;
import com.dortano.ui.core.components.topbar.NavigationTopBar;
import com.galratec.feature.profiles.ui.legacy.carousel.ProfilesCarousel;
import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

/**
 * Holds the views of the profiles_avatar_selector_fragment layout (the legacy avatar selector of
 * the create/edit profile flow). All views are required.
 */
@Instrumented
public final class ProfilesAvatarSelectorFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GradientView viewBackground;

  @NonNull
  public final NavigationTopBar topBar;

  @NonNull
  public final TextView lblTitle;

  /**
   * The assignment from the generic lookup casts the found view, so a view of another type under
   * R.id.carousel fails with a ClassCastException.
   */
  @NonNull
  public final ProfilesCarousel carousel;

  @NonNull
  public final Button btnAction;

  /**
   * Private: only bind builds instances.
   */
  private ProfilesAvatarSelectorFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull GradientView viewBackground, @NonNull NavigationTopBar topBar,
      @NonNull TextView lblTitle, @NonNull ProfilesCarousel carousel, @NonNull Button btnAction) {
    this.rootView = rootView;
    this.viewBackground = viewBackground;
    this.topBar = topBar;
    this.lblTitle = lblTitle;
    this.carousel = carousel;
    this.btnAction = btnAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfilesAvatarSelectorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params; attachToParent with a null
    // parent throws on addView.
    View root = inflater.inflate(R.layout.profiles_avatar_selector_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first missing view aborts with its resource name.
   */
  @NonNull
  public static ProfilesAvatarSelectorFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first. A break jumps past the return to the error below, with id naming
    // the missing view; for example, it is R.id.carousel when only the carousel is absent.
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

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.carousel;
      ProfilesCarousel carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.btnAction;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ProfilesAvatarSelectorFragmentBinding((FrameLayout) rootView, viewBackground,
          topBar, lblTitle, carousel, btnAction);
    }
    // Resolves the id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
