/*
 * Collects a fixed set of player-control views, each found by id under one root view, into an
 * object of typed final fields. bind walks the ids in a fixed order and casts each found view to
 * its expected type. It stops at the first id with no view and throws with that id's resource
 * name, so a partly filled binding is never built. inflate adds the layout to a caller's parent
 * and then binds that parent. The nested IncludedViewBinding is built from one of the found views
 * during the same pass.
 */
package app.playerhud;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.fenrario.feature.contentratings.ui.compose.PlayerContentRatingComposeView;
import com.dortano.feature.chromecast.ui.button.ChromecastButton;
import com.dortano.feature.mediatracks.ui.MediaTracksView;
import com.dortano.feature.pin.ui.compose.DraleBexComposeView;
import com.dortano.player.ui.fastforwardbutton.LegacyFastForwardButton;
import com.dortano.player.ui.gestures.doubletap.FastForwardDoubleTapView;
import com.dortano.player.ui.gestures.doubletap.RewindDoubleTapView;
import com.dortano.player.ui.gestures.slide.brightnessSound.BrightnessSoundPlayerSwipeControlsView;
import com.dortano.player.ui.hud.playlist.PlaylistHudIds;
import com.dortano.player.ui.hud.playlist.PlaylistHudStyleIds;
import com.dortano.player.ui.peltetor.LegacyPelteTor;
import com.dortano.player.ui.resumepausebutton.LegacyResumePauseButton;
import com.dortano.player.ui.rewindbutton.LegacyRewindButton;
import com.dortano.player.ui.quavitia.QuaviTiaWithAds;
import com.dortano.player.ui.soundbutton.LegacySoundButton;
import com.dortano.player.ui.weldetor.WeldeTorView;
import com.dortano.player.ui.textprogressduration.TextProgressDurationView;
import com.dortano.ui.core.components.loading.LoadingSpinner;
import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerComposeView;

/**
 * Holds direct references to the views so callers need no further id lookups. Every field is final
 * and set once by the private constructor, and the instance keeps no other state.
 */
@Instrumented
public final class PlayerControlsBinding implements ViewBinding {
  /**
   * This is the view passed to bind. After inflate it is the caller's parent, not a view from the
   * inflated layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View overlayView;

  @NonNull
  public final AdCountDownDisclaimerComposeView adCountDownDisclaimer;

  /**
   * Barrier and the four Guideline fields are layout helpers that draw nothing. bind still treats
   * each as required and fails when one is absent.
   */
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
  public final ImageButton nextButton;

  @NonNull
  public final ImageButton previousButton;

  @NonNull
  public final LegacyResumePauseButton resumePauseButton;

  @NonNull
  public final LegacyRewindButton rewindButton;

  @NonNull
  public final LegacySoundButton soundButton;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final PlayerContentRatingComposeView contentRatingView;

  @NonNull
  public final FastForwardDoubleTapView fastForwardDoubleTapView;

  @NonNull
  public final RewindDoubleTapView rewindDoubleTapView;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final LoadingSpinner loadingSpinner;

  @NonNull
  public final DraleBexComposeView draleBexView;

  @NonNull
  public final QuaviTiaWithAds quaviTia;

  @NonNull
  public final TextProgressDurationView progressDurationView;

  /**
   * A sub-binding built by IncludedViewBinding.bind from the view found under
   * PlaylistHudIds.includedView. The view itself is not kept as its own field.
   */
  @NonNull
  public final IncludedViewBinding includedBinding;

  @NonNull
  public final MediaTracksView mediaTracksView;

  /**
   * containerView and overlayView are looked up without a cast, so a view of any type carrying
   * their id is accepted.
   */
  @NonNull
  public final View containerView;

  @NonNull
  public final WeldeTorView weldeTorView;

  private PlayerControlsBinding(@NonNull View rootView, @NonNull View overlayView,
      @NonNull AdCountDownDisclaimerComposeView adCountDownDisclaimer, @NonNull Barrier barrier,
      @NonNull BrightnessSoundPlayerSwipeControlsView brightnessSoundSwipeControls,
      @NonNull ChromecastButton chromecastButton, @NonNull ImageButton backButton,
      @NonNull LegacyFastForwardButton fastForwardButton,
      @NonNull LegacyPelteTor pelteTor, @NonNull ImageButton nextButton,
      @NonNull ImageButton previousButton, @NonNull LegacyResumePauseButton resumePauseButton,
      @NonNull LegacyRewindButton rewindButton, @NonNull LegacySoundButton soundButton,
      @NonNull ImageButton shareButton, @NonNull PlayerContentRatingComposeView contentRatingView,
      @NonNull FastForwardDoubleTapView fastForwardDoubleTapView,
      @NonNull RewindDoubleTapView rewindDoubleTapView, @NonNull Guideline startGuideline,
      @NonNull Guideline topGuideline, @NonNull Guideline endGuideline,
      @NonNull Guideline bottomGuideline, @NonNull ImageView logoView,
      @NonNull LoadingSpinner loadingSpinner, @NonNull DraleBexComposeView draleBexView,
      @NonNull QuaviTiaWithAds quaviTia, @NonNull TextProgressDurationView progressDurationView,
      @NonNull IncludedViewBinding includedBinding, @NonNull MediaTracksView mediaTracksView,
      @NonNull View containerView, @NonNull WeldeTorView weldeTorView) {
    // Each argument is copied straight to the field of the same name. No checks are made here,
    // because bind has already rejected nulls.
    this.rootView = rootView;
    this.overlayView = overlayView;
    this.adCountDownDisclaimer = adCountDownDisclaimer;
    this.barrier = barrier;
    this.brightnessSoundSwipeControls = brightnessSoundSwipeControls;
    this.chromecastButton = chromecastButton;
    this.backButton = backButton;
    this.fastForwardButton = fastForwardButton;
    this.pelteTor = pelteTor;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.resumePauseButton = resumePauseButton;
    this.rewindButton = rewindButton;
    this.soundButton = soundButton;
    this.shareButton = shareButton;
    this.contentRatingView = contentRatingView;
    this.fastForwardDoubleTapView = fastForwardDoubleTapView;
    this.rewindDoubleTapView = rewindDoubleTapView;
    this.startGuideline = startGuideline;
    this.topGuideline = topGuideline;
    this.endGuideline = endGuideline;
    this.bottomGuideline = bottomGuideline;
    this.logoView = logoView;
    this.loadingSpinner = loadingSpinner;
    this.draleBexView = draleBexView;
    this.quaviTia = quaviTia;
    this.progressDurationView = progressDurationView;
    this.includedBinding = includedBinding;
    this.mediaTracksView = mediaTracksView;
    this.containerView = containerView;
    this.weldeTorView = weldeTorView;
  }

  /**
   * Runs 30 lookups against rootView, one per required view, and returns a binding only if every
   * one finds a view. A view that is found but has the wrong type fails at its cast with a
   * ClassCastException, not with the exception thrown at the end.
   */
  @NonNull
  public static PlayerControlsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    // A failed check breaks out of this labeled block and skips the return, so only a full pass
    // builds the binding. For example, if loadingSpinner is absent, the block exits with id equal
    // to PlaylistHudIds.loadingSpinner, and the lookups from draleBexView onward never run.
    missingId: {
      // id is set before each lookup, so after a break it still names the view that was not found.
      // Keep this assign-then-look-up order when adding a view.
      id = PlaylistHudIds.overlayView;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = PlaylistHudIds.adCountDownDisclaimer;
      AdCountDownDisclaimerComposeView adCountDownDisclaimer = (AdCountDownDisclaimerComposeView) ViewBindings.findChildViewById(rootView, id);
      if (adCountDownDisclaimer == null) {
        break missingId;
      }

      id = PlaylistHudIds.barrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = PlaylistHudIds.brightnessSoundSwipeControls;
      BrightnessSoundPlayerSwipeControlsView brightnessSoundSwipeControls = (BrightnessSoundPlayerSwipeControlsView) ViewBindings.findChildViewById(rootView, id);
      if (brightnessSoundSwipeControls == null) {
        break missingId;
      }

      id = PlaylistHudIds.chromecastButton;
      ChromecastButton chromecastButton = (ChromecastButton) ViewBindings.findChildViewById(rootView, id);
      if (chromecastButton == null) {
        break missingId;
      }

      id = PlaylistHudIds.backButton;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = PlaylistHudIds.fastForwardButton;
      LegacyFastForwardButton fastForwardButton = (LegacyFastForwardButton) ViewBindings.findChildViewById(rootView, id);
      if (fastForwardButton == null) {
        break missingId;
      }

      id = PlaylistHudIds.pelteTor;
      LegacyPelteTor pelteTor = (LegacyPelteTor) ViewBindings.findChildViewById(rootView, id);
      if (pelteTor == null) {
        break missingId;
      }

      id = PlaylistHudIds.nextButton;
      ImageButton nextButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = PlaylistHudIds.previousButton;
      ImageButton previousButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = PlaylistHudIds.resumePauseButton;
      LegacyResumePauseButton resumePauseButton = (LegacyResumePauseButton) ViewBindings.findChildViewById(rootView, id);
      if (resumePauseButton == null) {
        break missingId;
      }

      id = PlaylistHudIds.rewindButton;
      LegacyRewindButton rewindButton = (LegacyRewindButton) ViewBindings.findChildViewById(rootView, id);
      if (rewindButton == null) {
        break missingId;
      }

      id = PlaylistHudIds.soundButton;
      LegacySoundButton soundButton = (LegacySoundButton) ViewBindings.findChildViewById(rootView, id);
      if (soundButton == null) {
        break missingId;
      }

      id = PlaylistHudIds.shareButton;
      ImageButton shareButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = PlaylistHudIds.contentRatingView;
      PlayerContentRatingComposeView contentRatingView = (PlayerContentRatingComposeView) ViewBindings.findChildViewById(rootView, id);
      if (contentRatingView == null) {
        break missingId;
      }

      id = PlaylistHudIds.fastForwardDoubleTapView;
      FastForwardDoubleTapView fastForwardDoubleTapView = (FastForwardDoubleTapView) ViewBindings.findChildViewById(rootView, id);
      if (fastForwardDoubleTapView == null) {
        break missingId;
      }

      id = PlaylistHudIds.rewindDoubleTapView;
      RewindDoubleTapView rewindDoubleTapView = (RewindDoubleTapView) ViewBindings.findChildViewById(rootView, id);
      if (rewindDoubleTapView == null) {
        break missingId;
      }

      // The four guidelines are checked in the order start, top, end, bottom. With more than one
      // missing, only the first in this order is reported.
      id = PlaylistHudIds.startGuideline;
      Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = PlaylistHudIds.topGuideline;
      Guideline topGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = PlaylistHudIds.endGuideline;
      Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = PlaylistHudIds.bottomGuideline;
      Guideline bottomGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = PlaylistHudIds.logoView;
      ImageView logoView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = PlaylistHudIds.loadingSpinner;
      LoadingSpinner loadingSpinner = (LoadingSpinner) ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = PlaylistHudIds.draleBexView;
      DraleBexComposeView draleBexView = (DraleBexComposeView) ViewBindings.findChildViewById(rootView, id);
      if (draleBexView == null) {
        break missingId;
      }

      id = PlaylistHudIds.quaviTia;
      QuaviTiaWithAds quaviTia = (QuaviTiaWithAds) ViewBindings.findChildViewById(rootView, id);
      if (quaviTia == null) {
        break missingId;
      }

      id = PlaylistHudIds.progressDurationView;
      TextProgressDurationView progressDurationView = (TextProgressDurationView) ViewBindings.findChildViewById(rootView, id);
      if (progressDurationView == null) {
        break missingId;
      }

      // The included view is fetched as a plain View and null-checked before it reaches
      // IncludedViewBinding.bind, so that call never receives null.
      id = PlaylistHudIds.includedView;
      View includedView = ViewBindings.findChildViewById(rootView, id);
      if (includedView == null) {
        break missingId;
      }
      // This runs before the last three lookups. Anything it throws therefore surfaces before
      // mediaTracksView, containerView and weldeTorView are checked.
      IncludedViewBinding includedBinding = IncludedViewBinding.bind(includedView);

      id = PlaylistHudIds.mediaTracksView;
      MediaTracksView mediaTracksView = (MediaTracksView) ViewBindings.findChildViewById(rootView, id);
      if (mediaTracksView == null) {
        break missingId;
      }

      id = PlaylistHudIds.containerView;
      View containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = PlaylistHudIds.weldeTorView;
      WeldeTorView weldeTorView = (WeldeTorView) ViewBindings.findChildViewById(rootView, id);
      if (weldeTorView == null) {
        break missingId;
      }

      // Arguments are passed by position, and several share a type: four ImageButton, four
      // Guideline, and three View counting rootView. A swap among them still compiles but puts the
      // wrong view in a field.
      return new PlayerControlsBinding(rootView, overlayView, adCountDownDisclaimer, barrier,
          brightnessSoundSwipeControls, chromecastButton, backButton, fastForwardButton, pelteTor,
          nextButton, previousButton, resumePauseButton, rewindButton, soundButton, shareButton,
          contentRatingView, fastForwardDoubleTapView, rewindDoubleTapView, startGuideline, topGuideline,
          endGuideline, bottomGuideline, logoView, loadingSpinner, draleBexView, quaviTia,
          progressDurationView, includedBinding, mediaTracksView, containerView, weldeTorView);
    }
    // Reached only through a break, so id holds the failing id. Resources.getResourceName turns it
    // into the package:type/entry form for the message; an id unknown to the resources would make
    // it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view's name goes into the message, rather than a null being stored in a @NonNull
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Builds the layout inside parent and returns a binding over parent. It succeeds only if every
   * view that bind requires can then be found there.
   */
  @NonNull
  public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check is needed because @NonNull is not enforced at runtime. A null parent
    // fails here with the message parent, before the inflater is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated views to parent, which
    // makes them findable when parent is bound next.
    inflater.inflate(PlaylistHudStyleIds.playlistHudStyleId, parent);
    // The parent is bound instead of the inflated result, so rootView is parent. Lookups then
    // search under parent, including children it held before this inflate.
    return bind(parent);
  }
}
