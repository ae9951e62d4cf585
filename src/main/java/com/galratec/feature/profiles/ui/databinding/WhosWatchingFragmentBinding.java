/*
 * Gives typed access to the who's-watching screen's views. Two `inflate` overloads create the
 * layout; the one-argument form passes no parent and no attach. Both end in `bind`, which resolves
 * views in a fixed order, mixing required lookups that abort on null with optional ones stored as
 * found. Unlike the profile step bindings, `clickContainer` here is a required
 * `ScaledClickContainer`, and the optional tap target is `altClickContainer`. The `FrameLayout`
 * root is kept privately and returned by `getRoot`.
 */
package com.galratec.feature.profiles.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortano.feature.applogo.ui.LogoTopBar;
import com.dortano.ui.core.components.GradientView;
import com.dortano.ui.core.components.ScaledClickContainer;
import com.dortano.ui.core.components.loading.LoadingView;
import com.dortano.ui.core.compose.elements.SecondaryDarkButtonComposeView;
import com.galratec.feature.profiles.ui.legacy.carousel.ProfilesCarousel;
import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

/**
 * Holds the views of the whos_watching_fragment layout (the legacy who's-watching screen). The
 * secondary, alternative, left and right buttons and the scroll view and its content are nullable:
 * the fragment reads them only when present.
 */
@Instrumented
public final class WhosWatchingFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GradientView viewBackground;

  @NonNull
  public final LogoTopBar topBar;

  @NonNull
  public final TextView lblTitle;

  @Nullable
  public final ScrollView scrollView;

  @Nullable
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProfilesCarousel carousel;

  /**
   * Required here: a layout without `clickContainer` makes `bind` throw. The nullable
   * `altClickContainer` below is the optional counterpart.
   */
  @NonNull
  public final ScaledClickContainer clickContainer;

  @NonNull
  public final SecondaryDarkButtonComposeView btnAccount;

  @Nullable
  public final ScaledClickContainer altClickContainer;

  @Nullable
  public final SecondaryDarkButtonComposeView secondaryButton;

  @Nullable
  public final Button leftButton;

  @Nullable
  public final Button rightButton;

  /**
   * `invisibleLoading` is required and is checked last, after all the optional lookups.
   */
  @NonNull
  public final LoadingView invisibleLoading;

  private WhosWatchingFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull GradientView viewBackground, @NonNull LogoTopBar topBar,
      @NonNull TextView lblTitle, @Nullable ScrollView scrollView,
      @Nullable ConstraintLayout contentLayout, @NonNull ProfilesCarousel carousel,
      @NonNull ScaledClickContainer clickContainer,
      @NonNull SecondaryDarkButtonComposeView btnAccount,
      @Nullable ScaledClickContainer altClickContainer,
      @Nullable SecondaryDarkButtonComposeView secondaryButton, @Nullable Button leftButton,
      @Nullable Button rightButton, @NonNull LoadingView invisibleLoading) {
    this.rootView = rootView;
    this.viewBackground = viewBackground;
    this.topBar = topBar;
    this.lblTitle = lblTitle;
    this.scrollView = scrollView;
    this.contentLayout = contentLayout;
    this.carousel = carousel;
    this.clickContainer = clickContainer;
    this.btnAccount = btnAccount;
    this.altClickContainer = altClickContainer;
    this.secondaryButton = secondaryButton;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.invisibleLoading = invisibleLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhosWatchingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attach false, so the view comes back detached and the `addView`
    // branch in the three-argument overload is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhosWatchingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the optional `addView` below does, and it needs a non-null
    // `parent` whenever `attachToParent` is true.
    View root = inflater.inflate(R.layout.whos_watching_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The non-null views are required: the first missing one aborts with its resource name. The
   * nullable ones are looked up and left null when absent.
   */
  @NonNull
  public static WhosWatchingFragmentBinding bind(@NonNull View rootView) {
    // Carries the id of the current required lookup out of the labelled block. Each required
    // lookup sets it before searching, so after a `break` it identifies the view that was null.
    int id;
    // The order of required checks is `viewBackground`, `topBar`, `lblTitle`, `carousel`,
    // `clickContainer`, `btnAccount`, `invisibleLoading`. If both `carousel` and
    // `invisibleLoading` are absent, only `carousel` is reported.
    missingId: {
      id = R.id.viewBackground;
      GradientView viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.topBar;
      LogoTopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      // The scroll view and its content layout are looked up without checks, so they may be null
      // and callers must test them.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);

      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.contentLayout);

      id = R.id.carousel;
      ProfilesCarousel carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.clickContainer;
      ScaledClickContainer clickContainer = ViewBindings.findChildViewById(rootView, id);
      if (clickContainer == null) {
        break missingId;
      }

      id = R.id.btnAccount;
      SecondaryDarkButtonComposeView btnAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnAccount == null) {
        break missingId;
      }

      // The alternative container, the secondary button and the left and right buttons are all
      // optional: each is stored as found, null included.
      ScaledClickContainer altClickContainer =
          ViewBindings.findChildViewById(rootView, R.id.altClickContainer);

      SecondaryDarkButtonComposeView secondaryButton =
          ViewBindings.findChildViewById(rootView, R.id.secondaryButton);

      Button leftButton = ViewBindings.findChildViewById(rootView, R.id.leftButton);

      Button rightButton = ViewBindings.findChildViewById(rootView, R.id.rightButton);

      // `id` must be reassigned here, since the optional lookups above pass their ids directly and
      // leave `id` at `btnAccount`.
      id = R.id.invisibleLoading;
      LoadingView invisibleLoading = ViewBindings.findChildViewById(rootView, id);
      if (invisibleLoading == null) {
        break missingId;
      }

      // The cast needs the root to be a `FrameLayout`; another root type fails with
      // `ClassCastException` instead of the missing-view error.
      return new WhosWatchingFragmentBinding((FrameLayout) rootView, viewBackground, topBar,
          lblTitle, scrollView, contentLayout, carousel, clickContainer, btnAccount,
          altClickContainer, secondaryButton, leftButton, rightButton, invisibleLoading);
    }
    // Reached only through a `break`, so `getResourceName` resolves the id of the first missing
    // required view for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
