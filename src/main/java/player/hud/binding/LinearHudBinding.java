/*
 * Holds typed references to the views of a player HUD layout, found once so callers do not repeat
 * id lookups. inflate adds the layout to a parent and then binds that same parent, while bind can
 * be called on any view that already holds the layout. bind walks the ids in a fixed order and
 * keeps the id it is checking in one local. At the first required view that is absent it jumps out
 * of a labeled block, so the exception names that first missing id. The text overlay is bound
 * through HudTextPairBinding, nesting its two text views inside this binding, and guidelineBottom
 * is the only view allowed to be absent.
 */
package player.hud.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.dortano.player.ui.hud.linear.LinearHudIds;
import com.dortano.player.ui.hud.linear.LinearHudStyleIds;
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

@Instrumented
public final class LinearHudBinding implements ViewBinding {
  /**
   * When the binding is built through inflate, this is the parent passed in, not a newly created
   * view, because the layout is attached to that parent and the parent itself is bound.
   */
  @NonNull
  private final View root;

  @NonNull
  public final View overlay;

  @NonNull
  public final AdCountDownDisclaimerComposeView adCountDownDisclaimer;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final BrightnessSoundPlayerSwipeControlsView brightnessSoundSwipeControls;

  @NonNull
  public final ChromecastButton chromecastButton;

  @NonNull
  public final ImageButton skipBackButton;

  @NonNull
  public final LegacyFastForwardButton fastForwardButton;

  @NonNull
  public final ImageButton skipForwardButton;

  @NonNull
  public final LegacyPelteTor pelteTor;

  @NonNull
  public final ImageButton fullscreenButton;

  @NonNull
  public final LegacyResumePauseButton resumePauseButton;

  @NonNull
  public final LegacyRewindButton rewindButton;

  @NonNull
  public final ImageButton subtitleButton;

  @NonNull
  public final LegacySoundButton soundButton;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final LogoImageView logo;

  @NonNull
  public final PlayerContentRatingComposeView contentRating;

  @NonNull
  public final FastForwardDoubleTapView fastForwardDoubleTap;

  @NonNull
  public final RewindDoubleTapView rewindDoubleTap;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Null when the bound layout has no view with this id; it is the only field callers must
   * null-check.
   */
  @Nullable
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final ImageView posterImage;

  @NonNull
  public final LoadingSpinner loadingSpinner;

  @NonNull
  public final DraleBexComposeView draleBex;

  @NonNull
  public final QuaviTiaWithAds quaviTia;

  @NonNull
  public final TextProgressDurationView progressDuration;

  /**
   * Nested binding for the text overlay child; its two text views are reached through it rather
   * than as fields here.
   */
  @NonNull
  public final HudTextPairBinding textOverlayBinding;

  @NonNull
  public final MediaTracksView mediaTracks;

  @NonNull
  public final View gestureOverlay;

  @NonNull
  public final WeldeTorView weldeTor;

  /**
   * Stores the looked-up views without checking them. Only bind calls it, after its null checks
   * have passed, so the non-null fields hold by construction.
   */
  private LinearHudBinding(@NonNull View root, @NonNull View overlay,
      @NonNull AdCountDownDisclaimerComposeView adCountDownDisclaimer, @NonNull Barrier barrier,
      @NonNull BrightnessSoundPlayerSwipeControlsView brightnessSoundSwipeControls,
      @NonNull ChromecastButton chromecastButton, @NonNull ImageButton skipBackButton,
      @NonNull LegacyFastForwardButton fastForwardButton, @NonNull ImageButton skipForwardButton,
      @NonNull LegacyPelteTor pelteTor, @NonNull ImageButton fullscreenButton,
      @NonNull LegacyResumePauseButton resumePauseButton, @NonNull LegacyRewindButton rewindButton,
      @NonNull ImageButton subtitleButton, @NonNull LegacySoundButton soundButton,
      @NonNull ImageButton settingsButton, @NonNull LogoImageView logo,
      @NonNull PlayerContentRatingComposeView contentRating,
      @NonNull FastForwardDoubleTapView fastForwardDoubleTap,
      @NonNull RewindDoubleTapView rewindDoubleTap, @NonNull Guideline guidelineTop,
      @Nullable Guideline guidelineBottom, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineCenter,
      @NonNull ImageView posterImage, @NonNull LoadingSpinner loadingSpinner,
      @NonNull DraleBexComposeView draleBex, @NonNull QuaviTiaWithAds quaviTia,
      @NonNull TextProgressDurationView progressDuration,
      @NonNull HudTextPairBinding textOverlayBinding, @NonNull MediaTracksView mediaTracks,
      @NonNull View gestureOverlay, @NonNull WeldeTorView weldeTor) {
    this.root = root;
    this.overlay = overlay;
    this.adCountDownDisclaimer = adCountDownDisclaimer;
    this.barrier = barrier;
    this.brightnessSoundSwipeControls = brightnessSoundSwipeControls;
    this.chromecastButton = chromecastButton;
    this.skipBackButton = skipBackButton;
    this.fastForwardButton = fastForwardButton;
    this.skipForwardButton = skipForwardButton;
    this.pelteTor = pelteTor;
    this.fullscreenButton = fullscreenButton;
    this.resumePauseButton = resumePauseButton;
    this.rewindButton = rewindButton;
    this.subtitleButton = subtitleButton;
    this.soundButton = soundButton;
    this.settingsButton = settingsButton;
    this.logo = logo;
    this.contentRating = contentRating;
    this.fastForwardDoubleTap = fastForwardDoubleTap;
    this.rewindDoubleTap = rewindDoubleTap;
    this.guidelineTop = guidelineTop;
    this.guidelineBottom = guidelineBottom;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.guidelineCenter = guidelineCenter;
    this.posterImage = posterImage;
    this.loadingSpinner = loadingSpinner;
    this.draleBex = draleBex;
    this.quaviTia = quaviTia;
    this.progressDuration = progressDuration;
    this.textOverlayBinding = textOverlayBinding;
    this.mediaTracks = mediaTracks;
    this.gestureOverlay = gestureOverlay;
    this.weldeTor = weldeTor;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Inflates the HUD layout directly into parent and returns a binding whose root is parent
   * itself.
   */
  @NonNull
  public static LinearHudBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" instead of inflating with no root, since the binding is
    // always taken from parent and a null parent leaves nothing to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent when parent is non-null, so
    // bind finds them among parent's descendants; calling inflate again on the same parent adds a
    // second copy of the views.
    inflater.inflate(LinearHudStyleIds.linearHudStyleId, parent);
    return LinearHudBinding.bind(parent);
  }

  /**
   * Looks up each child by id under rootView in the order below and builds the binding only when
   * every required one is present; otherwise it throws with the resource name of the first one
   * missing.
   */
  @NonNull
  public static LinearHudBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was missing.
    // Java's definite-assignment rules accept its use after the block because every path out of
    // the block passes an assignment first.
    int id;
    // Leaves the block with the id of the first required view that is missing.
    missingId: {
      id = LinearHudIds.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = LinearHudIds.adCountDownDisclaimer;
      // The generic result of findChildViewById is cast to the declared type at this assignment,
      // so a view of another type under this id fails with a ClassCastException rather than taking
      // the missing-view path.
      AdCountDownDisclaimerComposeView adCountDownDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (adCountDownDisclaimer == null) {
        break missingId;
      }

      id = LinearHudIds.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = LinearHudIds.brightnessSoundSwipeControls;
      BrightnessSoundPlayerSwipeControlsView brightnessSoundSwipeControls = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSoundSwipeControls == null) {
        break missingId;
      }

      id = LinearHudIds.chromecastButton;
      ChromecastButton chromecastButton = ViewBindings.findChildViewById(rootView, id);
      if (chromecastButton == null) {
        break missingId;
      }

      id = LinearHudIds.skipBackButton;
      ImageButton skipBackButton = ViewBindings.findChildViewById(rootView, id);
      if (skipBackButton == null) {
        break missingId;
      }

      id = LinearHudIds.fastForwardButton;
      LegacyFastForwardButton fastForwardButton = ViewBindings.findChildViewById(rootView, id);
      if (fastForwardButton == null) {
        break missingId;
      }

      id = LinearHudIds.skipForwardButton;
      ImageButton skipForwardButton = ViewBindings.findChildViewById(rootView, id);
      if (skipForwardButton == null) {
        break missingId;
      }

      id = LinearHudIds.pelteTor;
      LegacyPelteTor pelteTor = ViewBindings.findChildViewById(rootView, id);
      if (pelteTor == null) {
        break missingId;
      }

      id = LinearHudIds.fullscreenButton;
      ImageButton fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = LinearHudIds.resumePauseButton;
      LegacyResumePauseButton resumePauseButton = ViewBindings.findChildViewById(rootView, id);
      if (resumePauseButton == null) {
        break missingId;
      }

      id = LinearHudIds.rewindButton;
      LegacyRewindButton rewindButton = ViewBindings.findChildViewById(rootView, id);
      if (rewindButton == null) {
        break missingId;
      }

      id = LinearHudIds.subtitleButton;
      ImageButton subtitleButton = ViewBindings.findChildViewById(rootView, id);
      if (subtitleButton == null) {
        break missingId;
      }

      id = LinearHudIds.soundButton;
      LegacySoundButton soundButton = ViewBindings.findChildViewById(rootView, id);
      if (soundButton == null) {
        break missingId;
      }

      id = LinearHudIds.settingsButton;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = LinearHudIds.logo;
      LogoImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = LinearHudIds.contentRating;
      PlayerContentRatingComposeView contentRating = ViewBindings.findChildViewById(rootView, id);
      if (contentRating == null) {
        break missingId;
      }

      id = LinearHudIds.fastForwardDoubleTap;
      FastForwardDoubleTapView fastForwardDoubleTap = ViewBindings.findChildViewById(rootView, id);
      if (fastForwardDoubleTap == null) {
        break missingId;
      }

      id = LinearHudIds.rewindDoubleTap;
      RewindDoubleTapView rewindDoubleTap = ViewBindings.findChildViewById(rootView, id);
      if (rewindDoubleTap == null) {
        break missingId;
      }

      id = LinearHudIds.guidelineTop;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      // Optional view; may be null.
      id = LinearHudIds.guidelineBottom;
      // There is no null check here, and id is overwritten by the next lookup, so a missing bottom
      // guideline never reaches the exception and is stored as null.
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);

      id = LinearHudIds.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = LinearHudIds.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = LinearHudIds.guidelineCenter;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = LinearHudIds.posterImage;
      ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = LinearHudIds.loadingSpinner;
      LoadingSpinner loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = LinearHudIds.draleBex;
      DraleBexComposeView draleBex = ViewBindings.findChildViewById(rootView, id);
      if (draleBex == null) {
        break missingId;
      }

      id = LinearHudIds.quaviTia;
      QuaviTiaWithAds quaviTia = ViewBindings.findChildViewById(rootView, id);
      if (quaviTia == null) {
        break missingId;
      }

      id = LinearHudIds.progressDuration;
      TextProgressDurationView progressDuration = ViewBindings.findChildViewById(rootView, id);
      if (progressDuration == null) {
        break missingId;
      }

      id = LinearHudIds.textOverlay;
      // Looked up as a plain View because only its children are typed; the nested bind below
      // checks and casts it.
      View textOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (textOverlayView == null) {
        break missingId;
      }
      // The nested bind throws on its own if either of the overlay's two text views is missing, so
      // the exception then names that inner id and skips this method's error path. It also
      // requires textOverlayView to be a ConstraintLayout.
      HudTextPairBinding textOverlayBinding = HudTextPairBinding.bind(textOverlayView);

      id = LinearHudIds.mediaTracks;
      MediaTracksView mediaTracks = ViewBindings.findChildViewById(rootView, id);
      if (mediaTracks == null) {
        break missingId;
      }

      id = LinearHudIds.gestureOverlay;
      View gestureOverlay = ViewBindings.findChildViewById(rootView, id);
      if (gestureOverlay == null) {
        break missingId;
      }

      id = LinearHudIds.weldeTor;
      WeldeTorView weldeTor = ViewBindings.findChildViewById(rootView, id);
      if (weldeTor == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. rootView becomes the root as it is,
      // with no cast, unlike the nested binding.
      return new LinearHudBinding(rootView, overlay, adCountDownDisclaimer, barrier,
          brightnessSoundSwipeControls, chromecastButton, skipBackButton, fastForwardButton,
          skipForwardButton, pelteTor, fullscreenButton, resumePauseButton, rewindButton,
          subtitleButton, soundButton, settingsButton, logo, contentRating, fastForwardDoubleTap,
          rewindDoubleTap, guidelineTop, guidelineBottom, guidelineStart, guidelineEnd,
          guidelineCenter, posterImage, loadingSpinner, draleBex, quaviTia, progressDuration,
          textOverlayBinding, mediaTracks, gestureOverlay, weldeTor);
    }
    // For example, if the first 14 lookups succeed and settingsButton is absent, id still holds
    // LinearHudIds.settingsButton here. getResourceName then gives its full "package:type/entry"
    // name, so the message names the view rather than a raw number. It throws
    // Resources.NotFoundException if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the type callers see for any missing required view, including one
    // missing inside the nested text overlay.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
