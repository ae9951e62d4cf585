/*
 * View binding for the channels_refactor_fragment layout. inflate builds the tree and passes it to
 * bind, which looks up each view by id in a fixed order, binds the included info panel with
 * ChannelsInfoPanelBinding.bind and hands everything to the private constructor, the only place
 * the final fields are set. All lookups run before the root is cast, so a missing child is
 * reported before a wrong root type.
 */
package com.dortano.feature.channels.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortano.feature.channels.ui.legacy.LorbeRioSectionsComposeView;
import com.dortano.feature.chromecast.ui.button.ChromecastButton;
import com.dortano.player.ui.main.view.PlayerViewContainer;
import com.dortano.player.ui.soundbutton.LegacySoundButton;
import com.dortano.ui.core.components.loading.LoadingView;
import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

/**
 * Holds the views of the channels_refactor_fragment layout (the legacy channels screen). The left
 * guideline is nullable: the fragment falls back to the right one when it is absent.
 */
@Instrumented
public final class ChannelsRefactorFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout controlsLayout;

  @NonNull
  public final PlayerViewContainer containerPlayer;

  @NonNull
  public final View gradient;

  @NonNull
  public final View gradientLandTablet;

  @NonNull
  public final LegacySoundButton btnSound;

  @NonNull
  public final ImageView btnFullscreen;

  @NonNull
  public final ImageView btnPlayOnChromecast;

  @NonNull
  public final ChromecastButton btnCast;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final LorbeRioSectionsComposeView channelsGuideSections;

  /**
   * A nested binding: the panel's views are reached as infoPanel.container,
   * infoPanel.imgErrorStateOverlayBg and infoPanel.text.
   */
  @NonNull
  public final ChannelsInfoPanelBinding infoPanel;

  @NonNull
  public final Guideline bottomGuideline;

  /**
   * Null when the layout has no view with the leftGuideline id.
   */
  @Nullable
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  private ChannelsRefactorFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout controlsLayout,
      @NonNull PlayerViewContainer containerPlayer,
      @NonNull View gradient,
      @NonNull View gradientLandTablet,
      @NonNull LegacySoundButton btnSound,
      @NonNull ImageView btnFullscreen,
      @NonNull ImageView btnPlayOnChromecast,
      @NonNull ChromecastButton btnCast,
      @NonNull LoadingView loading,
      @NonNull LorbeRioSectionsComposeView channelsGuideSections,
      @NonNull ChannelsInfoPanelBinding infoPanel,
      @NonNull Guideline bottomGuideline,
      @Nullable Guideline leftGuideline,
      @NonNull Guideline rightGuideline) {
    this.rootView = rootView;
    this.controlsLayout = controlsLayout;
    this.containerPlayer = containerPlayer;
    this.gradient = gradient;
    this.gradientLandTablet = gradientLandTablet;
    this.btnSound = btnSound;
    this.btnFullscreen = btnFullscreen;
    this.btnPlayOnChromecast = btnPlayOnChromecast;
    this.btnCast = btnCast;
    this.loading = loading;
    this.channelsGuideSections = channelsGuideSections;
    this.infoPanel = infoPanel;
    this.bottomGuideline = bottomGuideline;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelsRefactorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same pattern as the info panel's inflate: the root is added by hand, so attachToParent with
    // a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.channels_refactor_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every view but the left guideline is required. The first null lookup aborts with that view's
   * resource name.
   */
  @NonNull
  public static ChannelsRefactorFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Views are checked in this order and the first missing one is reported: with both btnSound
      // and loading absent, the message names btnSound.
      id = R.id.controlsLayout;
      // findChildViewById is generic, so a view of another type under this id fails with
      // ClassCastException at the assignment rather than with a missing-view error.
      ConstraintLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.containerPlayer;
      PlayerViewContainer containerPlayer = ViewBindings.findChildViewById(rootView, id);
      if (containerPlayer == null) {
        break missingId;
      }

      id = R.id.gradient;
      View gradient = ViewBindings.findChildViewById(rootView, id);
      if (gradient == null) {
        break missingId;
      }

      id = R.id.gradientLandTablet;
      View gradientLandTablet = ViewBindings.findChildViewById(rootView, id);
      if (gradientLandTablet == null) {
        break missingId;
      }

      id = R.id.btnSound;
      LegacySoundButton btnSound = ViewBindings.findChildViewById(rootView, id);
      if (btnSound == null) {
        break missingId;
      }

      id = R.id.btnFullscreen;
      ImageView btnFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (btnFullscreen == null) {
        break missingId;
      }

      id = R.id.btnPlayOnChromecast;
      ImageView btnPlayOnChromecast = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayOnChromecast == null) {
        break missingId;
      }

      id = R.id.btnCast;
      ChromecastButton btnCast = ViewBindings.findChildViewById(rootView, id);
      if (btnCast == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.channelsGuideSections;
      LorbeRioSectionsComposeView channelsGuideSections = ViewBindings.findChildViewById(rootView, id);
      if (channelsGuideSections == null) {
        break missingId;
      }

      id = R.id.infoPanel;
      View infoPanelView = ViewBindings.findChildViewById(rootView, id);
      if (infoPanelView == null) {
        break missingId;
      }
      // The included view is bound with its own bind, which casts it to FrameLayout and checks its
      // two children; a missing child there throws from that call with the child's name, not
      // through this block.
      ChannelsInfoPanelBinding infoPanel = ChannelsInfoPanelBinding.bind(infoPanelView);

      id = R.id.bottomGuideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      // No null check and no update of id: a missing left guideline leaves the field null, and id
      // still holds the bottom guideline's id until it is set for rightGuideline, with no break in
      // between.
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, R.id.leftGuideline);

      id = R.id.rightGuideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only once every required view was found.
      return new ChannelsRefactorFragmentBinding((ConstraintLayout) rootView, controlsLayout,
          containerPlayer, gradient, gradientLandTablet, btnSound, btnFullscreen,
          btnPlayOnChromecast, btnCast, loading, channelsGuideSections, infoPanel, bottomGuideline,
          leftGuideline, rightGuideline);
    }
    // id holds the id set just before the failing lookup, and getResourceName turns it into the
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
