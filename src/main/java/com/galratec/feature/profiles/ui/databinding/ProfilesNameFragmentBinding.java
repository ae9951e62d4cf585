/*
 * Gives typed access to the name step layout's views. `inflate` inflates without attaching,
 * attaches only if asked, and passes the root to `bind`. `bind` resolves the required views in a
 * fixed order and throws for the first one absent, naming it by resource name. Between the
 * required `edtName` and `loadingView` it reads five optional views that may be null. All results
 * end up in public final fields, with the `FrameLayout` root behind `getRoot`.
 */
package com.galratec.feature.profiles.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortano.ui.core.components.GradientView;
import com.dortano.ui.core.components.loading.LoadingView;
import com.dortano.ui.core.components.topbar.NavigationTopBar;
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView;
import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

/**
 * Holds the views of the profiles_name_fragment layout (the name step of the legacy create/edit
 * profile flow). The tablet layouts' views (button, clickContainer, spacer, headerContainer) are
 * optional: the plain layout has none of them.
 */
@Instrumented
public final class ProfilesNameFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GradientView viewBackground;

  @NonNull
  public final NavigationTopBar topBar;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final ProfileAvatarView avatarView;

  @NonNull
  public final TextView lblTitle;

  /**
   * `inputLayout` is the `FrameLayout` around the name field; both it and `edtName` must exist, or
   * `bind` throws.
   */
  @NonNull
  public final FrameLayout inputLayout;

  @NonNull
  public final EditText edtName;

  /**
   * `primaryButton` is nullable too, alongside the tablet-only views: `bind` keeps whatever its
   * lookup returns.
   */
  @Nullable
  public final Button primaryButton;

  @Nullable
  public final Button button;

  @Nullable
  public final View clickContainer;

  @Nullable
  public final View spacer;

  @Nullable
  public final ConstraintLayout headerContainer;

  /**
   * `loadingView` is required even though it is looked up after the optional views, so a layout
   * lacking it still fails to bind.
   */
  @NonNull
  public final LoadingView loadingView;

  private ProfilesNameFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull GradientView viewBackground, @NonNull NavigationTopBar topBar,
      @NonNull ConstraintLayout contentContainer, @NonNull ProfileAvatarView avatarView,
      @NonNull TextView lblTitle, @NonNull FrameLayout inputLayout, @NonNull EditText edtName,
      @Nullable Button primaryButton, @Nullable Button button, @Nullable View clickContainer,
      @Nullable View spacer, @Nullable ConstraintLayout headerContainer,
      @NonNull LoadingView loadingView) {
    this.rootView = rootView;
    this.viewBackground = viewBackground;
    this.topBar = topBar;
    this.contentContainer = contentContainer;
    this.avatarView = avatarView;
    this.lblTitle = lblTitle;
    this.inputLayout = inputLayout;
    this.edtName = edtName;
    this.primaryButton = primaryButton;
    this.button = button;
    this.clickContainer = clickContainer;
    this.spacer = spacer;
    this.headerContainer = headerContainer;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfilesNameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below; passing `attachToParent` true with a null `parent`
    // throws a `NullPointerException` at `addView`.
    View root = inflater.inflate(R.layout.profiles_name_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first missing required view aborts with its resource name.
   */
  @NonNull
  public static ProfilesNameFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the id of the failed lookup survives the `break` and
    // reaches the error message.
    int id;
    // The required lookups run in this order: `viewBackground`, `topBar`, `contentContainer`,
    // `avatarView`, `lblTitle`, `inputLayout`, `edtName`, then `loadingView`. The first null stops
    // the search, so later missing views go unreported.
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

      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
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

      id = R.id.inputLayout;
      FrameLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.edtName;
      EditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      // These five lookups are unchecked, so each field is simply null when its view is not in the
      // inflated layout.
      Button primaryButton = ViewBindings.findChildViewById(rootView, R.id.primaryButton);
      Button button = ViewBindings.findChildViewById(rootView, R.id.button);
      View clickContainer = ViewBindings.findChildViewById(rootView, R.id.clickContainer);
      View spacer = ViewBindings.findChildViewById(rootView, R.id.spacer);
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, R.id.headerContainer);

      // `id` is set again here because the optional lookups above did not update it; without this
      // line a missing `loadingView` would be reported under the `edtName` id.
      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Casting to `FrameLayout` requires the bound root to be one; otherwise the cast throws
      // `ClassCastException`.
      return new ProfilesNameFragmentBinding((FrameLayout) rootView, viewBackground, topBar,
          contentContainer, avatarView, lblTitle, inputLayout, edtName, primaryButton, button,
          clickContainer, spacer, headerContainer, loadingView);
    }
    // Only reachable after a `break`, when `id` names the first required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
