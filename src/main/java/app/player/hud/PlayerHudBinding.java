/*
 * Binds the player HUD's view hierarchy to typed fields, one per required child view, plus a
 * nested PreviewTextBinding for the preview text block. inflate inflates the preview HUD layout
 * into a parent and hands that same parent to bind. bind looks up each child by its PreviewHudIds
 * id in a fixed order. The first lookup that yields null aborts the whole bind with a
 * NullPointerException naming that id's resource, so a binding exists only when every lookup
 * succeeded. The resulting object never changes after construction, and its root is whatever view
 * bind was given.
 */
package app.player.hud;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.fenrario.feature.contentratings.ui.compose.PlayerContentRatingComposeView;
import com.dortano.feature.chromecast.ui.button.ChromecastButton;
import com.dortano.feature.mediatracks.ui.MediaTracksView;
import com.dortano.feature.pin.ui.compose.DraleBexComposeView;
import com.dortano.player.ui.fastforwardbutton.LegacyFastForwardButton;
import com.dortano.player.ui.gestures.doubletap.FastForwardDoubleTapView;
import com.dortano.player.ui.gestures.doubletap.RewindDoubleTapView;
import com.dortano.player.ui.gestures.slide.brightnessSound.BrightnessSoundPlayerSwipeControlsView;
import com.dortano.player.ui.hud.preview.PreviewHudIds;
import com.dortano.player.ui.hud.preview.PreviewHudLayoutId;
import com.dortano.player.ui.peltetor.LegacyPelteTor;
import com.dortano.player.ui.resumepausebutton.LegacyResumePauseButton;
import com.dortano.player.ui.rewindbutton.LegacyRewindButton;
import com.dortano.player.ui.quavitia.QuaviTiaWithAds;
import com.dortano.player.ui.soundbutton.LegacySoundButton;
import com.dortano.player.ui.weldetor.WeldeTorView;
import com.dortano.player.ui.textprogressduration.TextProgressDurationView;
import com.dortano.ui.core.components.loading.LoadingSpinner;
import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerComposeView;

import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

/**
 * The view binding for the player HUD layout.
 */
@Instrumented
public final class PlayerHudBinding implements ViewBinding {
    /**
     * The view that bind searched from; when the binding comes from inflate this is the caller's
     * parent ViewGroup, not a freshly inflated child.
     */
    @NonNull
    private final View rootView;
    /**
     * Typed as a plain View, so any widget class at that id satisfies the lookup.
     */
    @NonNull
    public final View overlayView;
    @NonNull
    public final AdCountDownDisclaimerComposeView adCountDownDisclaimer;
    @NonNull
    public final Barrier barrier;
    @NonNull
    public final BrightnessSoundPlayerSwipeControlsView brightnessSoundSwipeControls;
    @NonNull
    public final ChromecastButton chromecastButton;
    @NonNull
    public final ImageButton circleImageButton;
    @NonNull
    public final LegacyFastForwardButton fastForwardButton;
    @NonNull
    public final LegacyPelteTor pelteTor;
    @NonNull
    public final LegacyResumePauseButton resumePauseButton;
    @NonNull
    public final LegacyRewindButton rewindButton;
    @NonNull
    public final LegacySoundButton soundButton;
    @NonNull
    public final ImageButton circle2ImageButton;
    @NonNull
    public final ComposeView composePlaceholderTop;
    @NonNull
    public final PlayerContentRatingComposeView contentRatingView;
    @NonNull
    public final FastForwardDoubleTapView fastForwardDoubleTap;
    @NonNull
    public final RewindDoubleTapView rewindDoubleTap;
    @NonNull
    public final ComposeView composePlaceholderBottom;
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final Guideline guidelineEnd;
    @NonNull
    public final Guideline guidelineTop;
    @NonNull
    public final Guideline guidelineBottom;
    @NonNull
    public final DraleBexComposeView draleBexView;
    /**
     * Holds a nested binding, not a view: the text is reached through previewTextView.textView and
     * the block itself through previewTextView.getRoot().
     */
    @NonNull
    public final PreviewTextBinding previewTextView;
    @NonNull
    public final QuaviTiaWithAds quaviTia;
    @NonNull
    public final LoadingSpinner loadingSpinner;
    @NonNull
    public final TextProgressDurationView progressDurationView;
    @NonNull
    public final MediaTracksView mediaTracksView;
    /**
     * Also typed as a plain View, so only its presence is required, not a particular widget class.
     */
    @NonNull
    public final View mediaTracksAnchorView;
    @NonNull
    public final WeldeTorView weldeTorView;

    /**
     * Private, so instances come only from bind, which passes a non-null value for every one of
     * the 30 arguments; the constructor itself does no checks and only stores the references.
     */
    private PlayerHudBinding(
            @NonNull View rootView,
            @NonNull View overlayView,
            @NonNull AdCountDownDisclaimerComposeView adCountDownDisclaimer,
            @NonNull Barrier barrier,
            @NonNull BrightnessSoundPlayerSwipeControlsView brightnessSoundSwipeControls,
            @NonNull ChromecastButton chromecastButton,
            @NonNull ImageButton circleImageButton,
            @NonNull LegacyFastForwardButton fastForwardButton,
            @NonNull LegacyPelteTor pelteTor,
            @NonNull LegacyResumePauseButton resumePauseButton,
            @NonNull LegacyRewindButton rewindButton,
            @NonNull LegacySoundButton soundButton,
            @NonNull ImageButton circle2ImageButton,
            @NonNull ComposeView composePlaceholderTop,
            @NonNull PlayerContentRatingComposeView contentRatingView,
            @NonNull FastForwardDoubleTapView fastForwardDoubleTap,
            @NonNull RewindDoubleTapView rewindDoubleTap,
            @NonNull ComposeView composePlaceholderBottom,
            @NonNull Guideline guidelineStart,
            @NonNull Guideline guidelineEnd,
            @NonNull Guideline guidelineTop,
            @NonNull Guideline guidelineBottom,
            @NonNull DraleBexComposeView draleBexView,
            @NonNull PreviewTextBinding previewTextView,
            @NonNull QuaviTiaWithAds quaviTia,
            @NonNull LoadingSpinner loadingSpinner,
            @NonNull TextProgressDurationView progressDurationView,
            @NonNull MediaTracksView mediaTracksView,
            @NonNull View mediaTracksAnchorView,
            @NonNull WeldeTorView weldeTorView) {
        this.rootView = rootView;
        this.overlayView = overlayView;
        this.adCountDownDisclaimer = adCountDownDisclaimer;
        this.barrier = barrier;
        this.brightnessSoundSwipeControls = brightnessSoundSwipeControls;
        this.chromecastButton = chromecastButton;
        this.circleImageButton = circleImageButton;
        this.fastForwardButton = fastForwardButton;
        this.pelteTor = pelteTor;
        this.resumePauseButton = resumePauseButton;
        this.rewindButton = rewindButton;
        this.soundButton = soundButton;
        this.circle2ImageButton = circle2ImageButton;
        this.composePlaceholderTop = composePlaceholderTop;
        this.contentRatingView = contentRatingView;
        this.fastForwardDoubleTap = fastForwardDoubleTap;
        this.rewindDoubleTap = rewindDoubleTap;
        this.composePlaceholderBottom = composePlaceholderBottom;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.draleBexView = draleBexView;
        this.previewTextView = previewTextView;
        this.quaviTia = quaviTia;
        this.loadingSpinner = loadingSpinner;
        this.progressDurationView = progressDurationView;
        this.mediaTracksView = mediaTracksView;
        this.mediaTracksAnchorView = mediaTracksAnchorView;
        this.weldeTorView = weldeTorView;
    }

    /**
     * No lookup or copy happens here; the stored root reference is returned as is.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Both steps act on the parent, so the caller's ViewGroup gains the HUD's children and also
     * becomes the binding's root. Each call inflates and attaches the layout again, so calling it
     * twice on one parent adds a second copy.
     */
    @NonNull
    public static PlayerHudBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Enforces the @NonNull contract at run time, since the annotation alone does not: a null
        // parent fails here with the message "parent" before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated hierarchy to parent because parent is
        // non-null. Its return value is not kept, since bind searches from parent anyway.
        inflater.inflate(PreviewHudLayoutId.previewLayout, parent);
        return bind(parent);
    }

    /**
     * Resolves each required child under rootView inside the labeled block missingId, in the same
     * order as the fields are declared. Each lookup first stores its id in id, so when a null
     * result breaks out of the block, id still names the view that was missing. Views after the
     * first failure are never checked: if both chromecastButton and soundButton were absent, only
     * chromecastButton's id appears in the exception.
     */
    @NonNull
    public static PlayerHudBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the failure path below the block can still read
        // the last attempted id.
        int id;
        // The block ends in a return, so control reaches the code below it only through break
        // missingId, that is, only when a lookup came back null.
        missingId: {
            // The id must be assigned before its lookup. If the assignment came after the lookup,
            // a failure would report the previous view's id instead.
            id = PreviewHudIds.overlayView;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            id = PreviewHudIds.adCountDownDisclaimer;
            AdCountDownDisclaimerComposeView adCountDownDisclaimer = ViewBindings.findChildViewById(rootView, id);
            if (adCountDownDisclaimer == null) {
                break missingId;
            }

            // The barrier and the four guidelines are layout helpers, yet they are required just
            // the same: a layout lacking one of them fails bind exactly as a missing button would.
            id = PreviewHudIds.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = PreviewHudIds.brightnessSoundSwipeControls;
            BrightnessSoundPlayerSwipeControlsView brightnessSoundSwipeControls = ViewBindings.findChildViewById(rootView, id);
            if (brightnessSoundSwipeControls == null) {
                break missingId;
            }

            id = PreviewHudIds.chromecastButton;
            ChromecastButton chromecastButton = ViewBindings.findChildViewById(rootView, id);
            if (chromecastButton == null) {
                break missingId;
            }

            id = PreviewHudIds.circleImageButton;
            ImageButton circleImageButton = ViewBindings.findChildViewById(rootView, id);
            if (circleImageButton == null) {
                break missingId;
            }

            id = PreviewHudIds.fastForwardButton;
            LegacyFastForwardButton fastForwardButton = ViewBindings.findChildViewById(rootView, id);
            if (fastForwardButton == null) {
                break missingId;
            }

            id = PreviewHudIds.pelteTor;
            LegacyPelteTor pelteTor = ViewBindings.findChildViewById(rootView, id);
            if (pelteTor == null) {
                break missingId;
            }

            id = PreviewHudIds.resumePauseButton;
            LegacyResumePauseButton resumePauseButton = ViewBindings.findChildViewById(rootView, id);
            if (resumePauseButton == null) {
                break missingId;
            }

            id = PreviewHudIds.rewindButton;
            LegacyRewindButton rewindButton = ViewBindings.findChildViewById(rootView, id);
            if (rewindButton == null) {
                break missingId;
            }

            id = PreviewHudIds.soundButton;
            LegacySoundButton soundButton = ViewBindings.findChildViewById(rootView, id);
            if (soundButton == null) {
                break missingId;
            }

            id = PreviewHudIds.circle2ImageButton;
            ImageButton circle2ImageButton = ViewBindings.findChildViewById(rootView, id);
            if (circle2ImageButton == null) {
                break missingId;
            }

            id = PreviewHudIds.composePlaceholderTop;
            ComposeView composePlaceholderTop = ViewBindings.findChildViewById(rootView, id);
            if (composePlaceholderTop == null) {
                break missingId;
            }

            id = PreviewHudIds.contentRatingView;
            PlayerContentRatingComposeView contentRatingView = ViewBindings.findChildViewById(rootView, id);
            if (contentRatingView == null) {
                break missingId;
            }

            id = PreviewHudIds.fastForwardDoubleTap;
            FastForwardDoubleTapView fastForwardDoubleTap = ViewBindings.findChildViewById(rootView, id);
            if (fastForwardDoubleTap == null) {
                break missingId;
            }

            id = PreviewHudIds.rewindDoubleTap;
            RewindDoubleTapView rewindDoubleTap = ViewBindings.findChildViewById(rootView, id);
            if (rewindDoubleTap == null) {
                break missingId;
            }

            id = PreviewHudIds.composePlaceholderBottom;
            ComposeView composePlaceholderBottom = ViewBindings.findChildViewById(rootView, id);
            if (composePlaceholderBottom == null) {
                break missingId;
            }

            id = PreviewHudIds.guidelineStart;
            Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
            if (guidelineStart == null) {
                break missingId;
            }

            id = PreviewHudIds.guidelineEnd;
            Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
            if (guidelineEnd == null) {
                break missingId;
            }

            id = PreviewHudIds.guidelineTop;
            Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
            if (guidelineTop == null) {
                break missingId;
            }

            id = PreviewHudIds.guidelineBottom;
            Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
            if (guidelineBottom == null) {
                break missingId;
            }

            id = PreviewHudIds.draleBexView;
            DraleBexComposeView draleBexView = ViewBindings.findChildViewById(rootView, id);
            if (draleBexView == null) {
                break missingId;
            }

            // The preview text block is found as a plain View and then handed to
            // PreviewTextBinding.bind, which looks up the text view inside that block.
            id = PreviewHudIds.previewTextLayout;
            View previewTextView = ViewBindings.findChildViewById(rootView, id);
            if (previewTextView == null) {
                break missingId;
            }
            // This nested bind runs before quaviTia is looked up and can throw on its own. It
            // raises a ClassCastException if the block is not a ConstraintLayout, or a
            // NullPointerException naming the preview text id if that child is absent. Neither
            // error passes through missingId, so the id held here plays no part in them.
            PreviewTextBinding previewBinding = PreviewTextBinding.bind(previewTextView);
            // id moves on to quaviTia only after the nested binding has succeeded.
            id = PreviewHudIds.quaviTia;

            QuaviTiaWithAds quaviTia = ViewBindings.findChildViewById(rootView, id);
            if (quaviTia == null) {
                break missingId;
            }

            id = PreviewHudIds.loadingSpinner;
            LoadingSpinner loadingSpinner = ViewBindings.findChildViewById(rootView, id);
            if (loadingSpinner == null) {
                break missingId;
            }

            id = PreviewHudIds.progressDurationView;
            TextProgressDurationView progressDurationView = ViewBindings.findChildViewById(rootView, id);
            if (progressDurationView == null) {
                break missingId;
            }

            id = PreviewHudIds.mediaTracksView;
            MediaTracksView mediaTracksView = ViewBindings.findChildViewById(rootView, id);
            if (mediaTracksView == null) {
                break missingId;
            }

            id = PreviewHudIds.mediaTracksAnchorView;
            View mediaTracksAnchorView = ViewBindings.findChildViewById(rootView, id);
            if (mediaTracksAnchorView == null) {
                break missingId;
            }
            // weldeTorView is the last lookup; a failure here still reports its own id because id
            // was just reassigned.
            id = PreviewHudIds.weldeTorView;

            WeldeTorView weldeTorView = ViewBindings.findChildViewById(rootView, id);
            if (weldeTorView == null) {
                break missingId;
            }

            // Reached only when all 29 child lookups returned non-null. The nested
            // PreviewTextBinding is passed in, not the raw preview block view.
            return new PlayerHudBinding(rootView, overlayView, adCountDownDisclaimer, barrier,
                    brightnessSoundSwipeControls, chromecastButton, circleImageButton, fastForwardButton,
                    pelteTor, resumePauseButton, rewindButton, soundButton,
                    circle2ImageButton, composePlaceholderTop, contentRatingView, fastForwardDoubleTap,
                    rewindDoubleTap, composePlaceholderBottom, guidelineStart, guidelineEnd,
                    guidelineTop, guidelineBottom, draleBexView, previewBinding, quaviTia,
                    loadingSpinner, progressDurationView, mediaTracksView, mediaTracksAnchorView, weldeTorView);
        }
        // Turns the failing numeric id into its full resource name for the message; for example, a
        // missing barrier yields the name registered for PreviewHudIds.barrier. getResourceName
        // throws Resources.NotFoundException if the id has no resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so nothing forces callers to catch it. An incomplete layout
        // yields no binding at all, never a partly filled one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
