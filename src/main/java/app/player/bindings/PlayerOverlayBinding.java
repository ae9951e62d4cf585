/*
 * Holds typed references to the views of one player overlay layout, so callers reach them as
 * fields instead of looking ids up again. A binding is built either by inflate, which adds the
 * layout to a parent and passes that parent to bind, or by calling bind directly on a root that
 * already contains the views. bind looks each id up in a fixed order and either builds the binding
 * through the private constructor or throws as soon as a required view is absent. The included
 * controls get their own nested binding, built from their container view. Only the center
 * guideline may be absent, and every field is final, so a binding never changes once it is built.
 */
package app.player.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.chromecast.ui.button.ChromecastButton;
import com.dortano.feature.mediatracks.ui.MediaTracksView;
import com.dortano.feature.pin.ui.compose.DraleBexComposeView;
import com.dortano.player.ui.binge.presentation.torvivik.PlayerTorviVik;
import com.dortano.player.ui.fastforwardbutton.LegacyFastForwardButton;
import com.dortano.player.ui.gestures.doubletap.FastForwardDoubleTapView;
import com.dortano.player.ui.gestures.doubletap.RewindDoubleTapView;
import com.dortano.player.ui.gestures.slide.brightnessSound.BrightnessSoundPlayerSwipeControlsView;
import com.dortano.player.ui.hud.sle.HudLiveBadgeComposeView;
import com.dortano.player.ui.hud.sle.LiveBadgeIds;
import com.dortano.player.ui.hud.sle.LiveBadgeLayoutId;
import com.dortano.player.ui.peltetor.LegacyPelteTor;
import com.dortano.player.ui.resumepausebutton.LegacyResumePauseButton;
import com.dortano.player.ui.rewindbutton.LegacyRewindButton;
import com.dortano.player.ui.quavitia.QuaviTiaWithAds;
import com.dortano.player.ui.soundbutton.LegacySoundButton;
import com.dortano.player.ui.weldetor.WeldeTorView;
import com.dortano.player.ui.textprogressduration.TextProgressDurationView;
import com.dortano.ui.core.components.loading.LoadingSpinner;
import com.dortano.ui.core.components.logo.LogoImageView;
import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerComposeView;

/**
 * Instances come only from bind or inflate because the constructor is private. That way every
 * non-null field has been checked before any caller can read it.
 */
@Instrumented
public final class PlayerOverlayBinding implements ViewBinding {
  /**
   * This is the view that was passed to bind. When the binding comes from inflate, it is the
   * parent, not a view created by the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View controlsContainer;

  @NonNull
  public final AdCountDownDisclaimerComposeView adCountDownDisclaimer;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final BrightnessSoundPlayerSwipeControlsView brightnessSoundSwipeControls;

  @NonNull
  public final ChromecastButton chromecastButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LegacyFastForwardButton fastForwardButton;

  @NonNull
  public final LegacyPelteTor pelteTor;

  @NonNull
  public final LegacyResumePauseButton resumePauseButton;

  @NonNull
  public final LegacyRewindButton rewindButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LegacySoundButton soundButton;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final ComposeView bingeComposeView;

  @NonNull
  public final PlayerTorviVik torviVik;

  @NonNull
  public final FastForwardDoubleTapView fastForwardDoubleTap;

  @NonNull
  public final RewindDoubleTapView rewindDoubleTap;

  @NonNull
  public final ComposeView overlayComposeView;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * This is the one reference that may be null. bind stores whatever the lookup returns and never
   * checks it, so callers must test it before use.
   */
  @Nullable
  public final Guideline guidelineCenter;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final DraleBexComposeView draleBex;

  @NonNull
  public final LogoImageView logo;

  @NonNull
  public final QuaviTiaWithAds quaviTia;

  @NonNull
  public final LoadingSpinner loadingSpinner;

  @NonNull
  public final HudLiveBadgeComposeView liveBadge;

  @NonNull
  public final TextProgressDurationView progressDuration;

  /**
   * This field is not a view but a second binding over the included controls' container. Its own
   * fields are resolved by IncludedControlsBinding.bind during this binding's bind.
   */
  @NonNull
  public final IncludedControlsBinding includedControls;

  @NonNull
  public final MediaTracksView mediaTracks;

  @NonNull
  public final View scrimView;

  @NonNull
  public final WeldeTorView weldeTor;

  /**
   * The constructor copies references only and does no lookup or checking. It relies on bind
   * having already rejected nulls for every parameter except guidelineCenter.
   */
  private PlayerOverlayBinding(@NonNull View rootView, @NonNull View controlsContainer,
      @NonNull AdCountDownDisclaimerComposeView adCountDownDisclaimer, @NonNull Barrier barrier,
      @NonNull BrightnessSoundPlayerSwipeControlsView brightnessSoundSwipeControls,
      @NonNull ChromecastButton chromecastButton, @NonNull ImageButton backButton,
      @NonNull LegacyFastForwardButton fastForwardButton,
      @NonNull LegacyPelteTor pelteTor,
      @NonNull LegacyResumePauseButton resumePauseButton,
      @NonNull LegacyRewindButton rewindButton, @NonNull ImageButton closeButton,
      @NonNull LegacySoundButton soundButton, @NonNull ImageButton nextButton,
      @NonNull ComposeView bingeComposeView, @NonNull PlayerTorviVik torviVik,
      @NonNull FastForwardDoubleTapView fastForwardDoubleTap,
      @NonNull RewindDoubleTapView rewindDoubleTap, @NonNull ComposeView overlayComposeView,
      @NonNull Guideline guidelineStart, @Nullable Guideline guidelineCenter,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineTop, @NonNull DraleBexComposeView draleBex,
      @NonNull LogoImageView logo, @NonNull QuaviTiaWithAds quaviTia,
      @NonNull LoadingSpinner loadingSpinner, @NonNull HudLiveBadgeComposeView liveBadge,
      @NonNull TextProgressDurationView progressDuration,
      @NonNull IncludedControlsBinding includedControls, @NonNull MediaTracksView mediaTracks,
      @NonNull View scrimView, @NonNull WeldeTorView weldeTor) {
    this.rootView = rootView;
    this.controlsContainer = controlsContainer;
    this.adCountDownDisclaimer = adCountDownDisclaimer;
    this.barrier = barrier;
    this.brightnessSoundSwipeControls = brightnessSoundSwipeControls;
    this.chromecastButton = chromecastButton;
    this.backButton = backButton;
    this.fastForwardButton = fastForwardButton;
    this.pelteTor = pelteTor;
    this.resumePauseButton = resumePauseButton;
    this.rewindButton = rewindButton;
    this.closeButton = closeButton;
    this.soundButton = soundButton;
    this.nextButton = nextButton;
    this.bingeComposeView = bingeComposeView;
    this.torviVik = torviVik;
    this.fastForwardDoubleTap = fastForwardDoubleTap;
    this.rewindDoubleTap = rewindDoubleTap;
    this.overlayComposeView = overlayComposeView;
    this.guidelineStart = guidelineStart;
    this.guidelineCenter = guidelineCenter;
    this.guidelineEnd = guidelineEnd;
    this.guidelineBottom = guidelineBottom;
    this.guidelineTop = guidelineTop;
    this.draleBex = draleBex;
    this.logo = logo;
    this.quaviTia = quaviTia;
    this.loadingSpinner = loadingSpinner;
    this.liveBadge = liveBadge;
    this.progressDuration = progressDuration;
    this.includedControls = includedControls;
    this.mediaTracks = mediaTracks;
    this.scrimView = scrimView;
    this.weldeTor = weldeTor;
  }

  /**
   * This returns the stored root unchanged. After inflate, that is the parent group passed in, so
   * adding or removing it affects the parent's other children too.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Each required id is written into id before its lookup, and the first null lookup breaks out of
   * the labelled block with that id still held. For example, if the barrier is absent, the lookups
   * stop there, and the exception names the barrier's resource. Nothing after that point is looked
   * up. The type of each view comes from the generic return of findChildViewById. A view whose
   * class does not match its local variable therefore fails with a ClassCastException rather than
   * the missing-view exception.
   */
  @NonNull
  public static PlayerOverlayBinding bind(@NonNull View rootView) {
    // Any missing required view leaves the block and reports the id that was looked up last.
    int id;
    // Falling off the end of this block only happens through break, because the block ends in a
    // return. So the code after the block runs only for a missing view.
    missingId: {
    id = LiveBadgeIds.controlsContainer;
    View controlsContainer = ViewBindings.findChildViewById(rootView, id);
    if (controlsContainer == null) {
      break missingId;
    }

    id = LiveBadgeIds.adCountDownDisclaimer;
    AdCountDownDisclaimerComposeView adCountDownDisclaimer = ViewBindings.findChildViewById(rootView, id);
    if (adCountDownDisclaimer == null) {
      break missingId;
    }

    id = LiveBadgeIds.barrier;
    Barrier barrier = ViewBindings.findChildViewById(rootView, id);
    if (barrier == null) {
      break missingId;
    }

    id = LiveBadgeIds.brightnessSoundSwipeControls;
    BrightnessSoundPlayerSwipeControlsView brightnessSoundSwipeControls = ViewBindings.findChildViewById(rootView, id);
    if (brightnessSoundSwipeControls == null) {
      break missingId;
    }

    id = LiveBadgeIds.chromecastButton;
    ChromecastButton chromecastButton = ViewBindings.findChildViewById(rootView, id);
    if (chromecastButton == null) {
      break missingId;
    }

    id = LiveBadgeIds.backButton;
    ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
    if (backButton == null) {
      break missingId;
    }

    id = LiveBadgeIds.fastForwardButton;
    LegacyFastForwardButton fastForwardButton = ViewBindings.findChildViewById(rootView, id);
    if (fastForwardButton == null) {
      break missingId;
    }

    id = LiveBadgeIds.pelteTor;
    LegacyPelteTor pelteTor = ViewBindings.findChildViewById(rootView, id);
    if (pelteTor == null) {
      break missingId;
    }

    id = LiveBadgeIds.resumePauseButton;
    LegacyResumePauseButton resumePauseButton = ViewBindings.findChildViewById(rootView, id);
    if (resumePauseButton == null) {
      break missingId;
    }

    id = LiveBadgeIds.rewindButton;
    LegacyRewindButton rewindButton = ViewBindings.findChildViewById(rootView, id);
    if (rewindButton == null) {
      break missingId;
    }

    id = LiveBadgeIds.closeButton;
    ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
    if (closeButton == null) {
      break missingId;
    }

    id = LiveBadgeIds.soundButton;
    LegacySoundButton soundButton = ViewBindings.findChildViewById(rootView, id);
    if (soundButton == null) {
      break missingId;
    }

    id = LiveBadgeIds.nextButton;
    ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
    if (nextButton == null) {
      break missingId;
    }

    id = LiveBadgeIds.bingeComposeView;
    ComposeView bingeComposeView = ViewBindings.findChildViewById(rootView, id);
    if (bingeComposeView == null) {
      break missingId;
    }

    id = LiveBadgeIds.torviVik;
    PlayerTorviVik torviVik = ViewBindings.findChildViewById(rootView, id);
    if (torviVik == null) {
      break missingId;
    }

    id = LiveBadgeIds.fastForwardDoubleTap;
    FastForwardDoubleTapView fastForwardDoubleTap = ViewBindings.findChildViewById(rootView, id);
    if (fastForwardDoubleTap == null) {
      break missingId;
    }

    id = LiveBadgeIds.rewindDoubleTap;
    RewindDoubleTapView rewindDoubleTap = ViewBindings.findChildViewById(rootView, id);
    if (rewindDoubleTap == null) {
      break missingId;
    }

    id = LiveBadgeIds.overlayComposeView;
    ComposeView overlayComposeView = ViewBindings.findChildViewById(rootView, id);
    if (overlayComposeView == null) {
      break missingId;
    }

    id = LiveBadgeIds.guidelineStart;
    Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
    if (guidelineStart == null) {
      break missingId;
    }

    // The id variable is deliberately not updated here and no break follows, since a null center
    // guideline is allowed. The constructor receives null in that case.
    Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, LiveBadgeIds.guidelineCenter);

    id = LiveBadgeIds.guidelineEnd;
    Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
    if (guidelineEnd == null) {
      break missingId;
    }

    id = LiveBadgeIds.guidelineBottom;
    Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
    if (guidelineBottom == null) {
      break missingId;
    }

    id = LiveBadgeIds.guidelineTop;
    Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
    if (guidelineTop == null) {
      break missingId;
    }

    id = LiveBadgeIds.draleBex;
    DraleBexComposeView draleBex = ViewBindings.findChildViewById(rootView, id);
    if (draleBex == null) {
      break missingId;
    }

    id = LiveBadgeIds.logo;
    LogoImageView logo = ViewBindings.findChildViewById(rootView, id);
    if (logo == null) {
      break missingId;
    }

    id = LiveBadgeIds.quaviTia;
    QuaviTiaWithAds quaviTia = ViewBindings.findChildViewById(rootView, id);
    if (quaviTia == null) {
      break missingId;
    }

    id = LiveBadgeIds.loadingSpinner;
    LoadingSpinner loadingSpinner = ViewBindings.findChildViewById(rootView, id);
    if (loadingSpinner == null) {
      break missingId;
    }

    id = LiveBadgeIds.liveBadge;
    HudLiveBadgeComposeView liveBadge = ViewBindings.findChildViewById(rootView, id);
    if (liveBadge == null) {
      break missingId;
    }

    id = LiveBadgeIds.progressDuration;
    TextProgressDurationView progressDuration = ViewBindings.findChildViewById(rootView, id);
    if (progressDuration == null) {
      break missingId;
    }

    // The included container is first found as a plain View, because only its presence is checked
    // here. Its children are then typed by the nested binding.
    id = LiveBadgeIds.includedControls;
    View includedControlsView = ViewBindings.findChildViewById(rootView, id);
    if (includedControlsView == null) {
      break missingId;
    }
    // The nested bind runs only after the container is known to exist. Any missing view inside it
    // is reported by IncludedControlsBinding, not by this method's labelled block.
    IncludedControlsBinding includedControls = IncludedControlsBinding.bind(includedControlsView);

    id = LiveBadgeIds.mediaTracks;
    MediaTracksView mediaTracks = ViewBindings.findChildViewById(rootView, id);
    if (mediaTracks == null) {
      break missingId;
    }

    id = LiveBadgeIds.scrimView;
    View scrimView = ViewBindings.findChildViewById(rootView, id);
    if (scrimView == null) {
      break missingId;
    }

    id = LiveBadgeIds.weldeTor;
    WeldeTorView weldeTor = ViewBindings.findChildViewById(rootView, id);
    if (weldeTor == null) {
      break missingId;
    }

    // The argument order must match the constructor's parameter list exactly. Several neighbouring
    // parameters share a type, such as the ImageButtons, the ComposeViews and the Guidelines, so
    // swapping two of them would still compile but would wire the wrong views.
    return new PlayerOverlayBinding(rootView, controlsContainer, adCountDownDisclaimer, barrier,
        brightnessSoundSwipeControls, chromecastButton, backButton, fastForwardButton,
        pelteTor, resumePauseButton, rewindButton, closeButton, soundButton, nextButton,
        bingeComposeView, torviVik, fastForwardDoubleTap, rewindDoubleTap, overlayComposeView,
        guidelineStart, guidelineCenter, guidelineEnd, guidelineBottom, guidelineTop, draleBex,
        logo, quaviTia, loadingSpinner, liveBadge, progressDuration, includedControls, mediaTracks,
        scrimView, weldeTor);
    }
    // The numeric id is turned into its resource name so the message names the missing view rather
    // than an opaque integer. The id is always one assigned inside the block just before its
    // failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers never hold a partly
    // bound overlay.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * This adds the layout's views under the given parent and binds against that parent. The
   * returned binding's root is therefore the parent, not a new standalone view.
   */
  @NonNull
  public static PlayerOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parameter is annotated non-null, but the annotation does not stop a null at runtime.
    // This check fails early with the parameter name instead of failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to the
    // parent directly. The return value is ignored because bind searches the parent anyway.
    inflater.inflate(LiveBadgeLayoutId.liveBadgeLayout, parent);
    // Binding against the parent means its lookups search everything under that parent. That
    // includes any children it held before this layout was added.
    return bind(parent);
  }
}
