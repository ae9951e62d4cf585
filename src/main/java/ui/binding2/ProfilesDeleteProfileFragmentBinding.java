/*
 * Binds the delete-profile layout's views once. bind looks each child up by id in a fixed order,
 * and only when all six are found does it call the private constructor, so every public field
 * holds a non-null view for the binding's lifetime. The included header is found as a plain View
 * and passed to ProfilesDeleteProfileOptionsBinding.bind; that binding, not the view, is what gets
 * stored. getRoot returns the FrameLayout the lookups ran against.
 */
package ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortano.ui.core.components.GradientView;
import com.dortano.ui.core.components.topbar.NavigationTopBar;
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView;
import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

/**
 * Holds the views of the profiles_delete_profile_fragment layout (the legacy delete-profile screen);
 * headerInclude binds the included options layout.
 */
@Instrumented
public final class ProfilesDeleteProfileFragmentBinding implements ViewBinding {
  /**
   * The view bind was given, kept only for getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GradientView viewBackground;

  @NonNull
  public final NavigationTopBar topBar;

  @NonNull
  public final ProfileAvatarView avatarView;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final TextView lblMessage;

  /**
   * The nested binding's result, so callers reach the header's views through this field.
   */
  @NonNull
  public final ProfilesDeleteProfileOptionsBinding headerInclude;

  private ProfilesDeleteProfileFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull GradientView viewBackground, @NonNull NavigationTopBar topBar,
      @NonNull ProfileAvatarView avatarView, @NonNull TextView lblTitle,
      @NonNull TextView lblMessage, @NonNull ProfilesDeleteProfileOptionsBinding headerInclude) {
    this.rootView = rootView;
    this.viewBackground = viewBackground;
    this.topBar = topBar;
    this.avatarView = avatarView;
    this.lblTitle = lblTitle;
    this.lblMessage = lblMessage;
    this.headerInclude = headerInclude;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Every view is required: the first missing one aborts with its resource name.
   */
  @NonNull
  public static ProfilesDeleteProfileFragmentBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still names the view that was not found.
    int id;
    // Each null lookup breaks out of this labeled block to the single throw below, skipping the
    // constructor.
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

      id = R.id.lblMessage;
      TextView lblMessage = ViewBindings.findChildViewById(rootView, id);
      if (lblMessage == null) {
        break missingId;
      }

      id = R.id.headerInclude;
      View headerInclude = ViewBindings.findChildViewById(rootView, id);
      if (headerInclude == null) {
        break missingId;
      }
      // Runs only after the five lookups above succeed, so a missing earlier view is reported
      // before the header is bound.
      ProfilesDeleteProfileOptionsBinding headerIncludeBinding =
          ProfilesDeleteProfileOptionsBinding.bind(headerInclude);

      // The cast expects a FrameLayout root; any other view type throws ClassCastException here.
      return new ProfilesDeleteProfileFragmentBinding((FrameLayout) rootView, viewBackground, topBar,
          avatarView, lblTitle, lblMessage, headerIncludeBinding);
    }
    // If lblTitle is absent, for example, id is still R.id.lblTitle, and the message ends with its
    // name in package:id/lblTitle form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
