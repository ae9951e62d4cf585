/*
 * Binds the VodLayoutId.vodLayout layout to typed fields so callers reach each child view without
 * doing their own lookups. bind searches the tree under a given root for every ID from VodIds in a
 * fixed order. A missing required view stops the search and raises an exception naming that view's
 * resource, while five lookups may return null. The view under VodIds.nextUpInfo is not stored as
 * a view; it goes to NextUpInfoBinding.bind, so its own children are checked in the same pass.
 * inflate adds the layout into a parent and then runs bind on that parent, which makes the parent
 * the binding's root.
 */
package daltarix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.fenrario.feature.contentratings.ui.compose.PlayerContentRatingComposeView;
import com.dortano.feature.chromecast.ui.button.ChromecastButton;
import com.dortano.feature.mediatracks.ui.MediaTracksView;
import com.dortano.feature.pin.ui.compose.DraleBexComposeView;
import com.dortano.player.ui.binge.presentation.vod.VodBingeWidgetView;
import com.dortano.player.ui.veldador.VeldaDorView;
import com.dortano.player.ui.fastforwardbutton.LegacyFastForwardButton;
import com.dortano.player.ui.gestures.doubletap.FastForwardDoubleTapView;
import com.dortano.player.ui.gestures.doubletap.RewindDoubleTapView;
import com.dortano.player.ui.gestures.slide.brightnessSound.BrightnessSoundPlayerSwipeControlsView;
import com.dortano.player.ui.hud.vod.VodIds;
import com.dortano.player.ui.hud.vod.VodLayoutId;
import com.dortano.player.ui.peltetor.LegacyPelteTor;
import com.dortano.player.ui.resumepausebutton.LegacyResumePauseButton;
import com.dortano.player.ui.rewindbutton.LegacyRewindButton;
import com.dortano.player.ui.quavitia.QuaviTiaWithAds;
import com.dortano.player.ui.soundbutton.LegacySoundButton;
import com.dortano.player.ui.weldetor.WeldeTorView;
import com.dortano.player.ui.textprogressduration.TextProgressDurationView;
import com.dortano.ui.core.components.loading.LoadingSpinner;
import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerComposeView;
import com.dortano.ui.playbackcomponents.skipintrorecapbutton.SkipIntroRecapButton;

import playerbinding.NextUpInfoBinding;

/**
 * Holds one final reference per child view; all are set once in the constructor, so the fields
 * never change after bind returns, though the views they point to stay mutable.
 */
@Instrumented
public final class PlayerOverlayBinding implements ViewBinding {
    /**
     * Root that the lookups ran against and that getRoot returns; after inflate this is the parent
     * group passed in, not a view created from the layout.
     */
    @NonNull
    private final View rootView;

    /**
     * Typed only as View, so any view class may carry this ID, but bind still requires that it
     * exists.
     */
    @NonNull
    public final View controlsLayer;

    @NonNull
    public final AdCountDownDisclaimerComposeView adCountDownDisclaimer;

    /**
     * A ConstraintLayout helper that positions views from the edges of others; it draws nothing of
     * its own.
     */
    @NonNull
    public final Barrier controlsBarrier;

    @NonNull
    public final VodBingeWidgetView vodBingeWidget;

    @NonNull
    public final BrightnessSoundPlayerSwipeControlsView brightnessSoundSwipe;

    @NonNull
    public final ChromecastButton chromecastButton;

    @NonNull
    public final ImageButton actionButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LegacyFastForwardButton fastForwardButton;

    @NonNull
    public final LegacyPelteTor pelteTor;

    /**
     * Nullable because bind does not require it: when the bound tree lacks VodIds.optionalButton
     * this holds null, so check before use.
     */
    @Nullable
    public final ImageButton optionalButton;

    /**
     * Nullable for the same reason as optionalButton; an absent ID leaves null here.
     */
    @Nullable
    public final TextView subtitleText;

    /**
     * Nullable; bind stores the raw lookup result without checking it.
     */
    @Nullable
    public final TextView secondaryOptionalText;

    /**
     * Nullable; bind stores the raw lookup result without checking it.
     */
    @Nullable
    public final TextView extraText;

    @NonNull
    public final LegacyResumePauseButton resumePauseButton;

    @NonNull
    public final LegacyRewindButton rewindButton;

    @NonNull
    public final LegacySoundButton soundButton;

    @NonNull
    public final ImageButton settingsButton;

    /**
     * One of two ComposeView fields, and only its ID tells it apart from bottomComposeView, which
     * matters whenever constructor arguments are reordered.
     */
    @NonNull
    public final ComposeView composeOverlay;

    @NonNull
    public final VeldaDorView veldaDor;

    @NonNull
    public final PlayerContentRatingComposeView contentRatingView;

    @NonNull
    public final FastForwardDoubleTapView fastForwardDoubleTap;

    @NonNull
    public final RewindDoubleTapView rewindDoubleTap;

    @NonNull
    public final ComposeView bottomComposeView;

    /**
     * Required guideline; Guideline is a ConstraintLayout helper that only positions other views.
     */
    @NonNull
    public final Guideline topGuideline;

    /**
     * The only guideline that bind lets be null; the lookup result is stored as is.
     */
    @Nullable
    public final Guideline optionalGuideline;

    @NonNull
    public final Guideline middleGuideline;

    @NonNull
    public final Guideline lowerGuideline;

    @NonNull
    public final Guideline bottomGuideline;

    @NonNull
    public final DraleBexComposeView draleBex;

    @NonNull
    public final QuaviTiaWithAds quaviTia;

    @NonNull
    public final LoadingSpinner loadingSpinner;

    @NonNull
    public final TextProgressDurationView progressDuration;

    @NonNull
    public final SkipIntroRecapButton skipIntroRecap;

    /**
     * A nested binding rather than a view: its root is the view found under VodIds.nextUpInfo, and
     * its two text views had already been verified when this binding was built.
     */
    @NonNull
    public final NextUpInfoBinding nextUpBinding;

    @NonNull
    public final MediaTracksView mediaTracksView;

    /**
     * Kept as a plain View, so nothing beyond View is assumed about the class carrying this ID.
     */
    @NonNull
    public final View drawerContainer;

    @NonNull
    public final WeldeTorView weldeTor;

    private PlayerOverlayBinding(@NonNull View rootView, @NonNull View controlsLayer,
                                 @NonNull AdCountDownDisclaimerComposeView adCountDownDisclaimer, @NonNull Barrier controlsBarrier,
                                 @NonNull VodBingeWidgetView vodBingeWidget,
                                 @NonNull BrightnessSoundPlayerSwipeControlsView brightnessSoundSwipe,
                                 @NonNull ChromecastButton chromecastButton, @NonNull ImageButton actionButton,
                                 @NonNull TextView titleText, @NonNull LegacyFastForwardButton fastForwardButton,
                                 @NonNull LegacyPelteTor pelteTor,
                                 @Nullable ImageButton optionalButton, @Nullable TextView subtitleText,
                                 @Nullable TextView secondaryOptionalText, @Nullable TextView extraText,
                                 @NonNull LegacyResumePauseButton resumePauseButton,
                                 @NonNull LegacyRewindButton rewindButton, @NonNull LegacySoundButton soundButton,
                                 @NonNull ImageButton settingsButton, @NonNull ComposeView composeOverlay,
                                 @NonNull VeldaDorView veldaDor,
                                 @NonNull PlayerContentRatingComposeView contentRatingView,
                                 @NonNull FastForwardDoubleTapView fastForwardDoubleTap,
                                 @NonNull RewindDoubleTapView rewindDoubleTap, @NonNull ComposeView bottomComposeView,
                                 @NonNull Guideline topGuideline, @Nullable Guideline optionalGuideline,
                                 @NonNull Guideline middleGuideline, @NonNull Guideline lowerGuideline,
                                 @NonNull Guideline bottomGuideline, @NonNull DraleBexComposeView draleBex,
                                 @NonNull QuaviTiaWithAds quaviTia, @NonNull LoadingSpinner loadingSpinner,
                                 @NonNull TextProgressDurationView progressDuration,
                                 @NonNull SkipIntroRecapButton skipIntroRecap, @NonNull NextUpInfoBinding nextUpBinding,
                                 @NonNull MediaTracksView mediaTracksView, @NonNull View drawerContainer,
                                 @NonNull WeldeTorView weldeTor) {
        // Plain assignments in parameter order; optionalButton, subtitleText,
        // secondaryOptionalText, extraText and optionalGuideline may arrive as null.
        this.rootView = rootView;
        this.controlsLayer = controlsLayer;
        this.adCountDownDisclaimer = adCountDownDisclaimer;
        this.controlsBarrier = controlsBarrier;
        this.vodBingeWidget = vodBingeWidget;
        this.brightnessSoundSwipe = brightnessSoundSwipe;
        this.chromecastButton = chromecastButton;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.fastForwardButton = fastForwardButton;
        this.pelteTor = pelteTor;
        this.optionalButton = optionalButton;
        this.subtitleText = subtitleText;
        this.secondaryOptionalText = secondaryOptionalText;
        this.extraText = extraText;
        this.resumePauseButton = resumePauseButton;
        this.rewindButton = rewindButton;
        this.soundButton = soundButton;
        this.settingsButton = settingsButton;
        this.composeOverlay = composeOverlay;
        this.veldaDor = veldaDor;
        this.contentRatingView = contentRatingView;
        this.fastForwardDoubleTap = fastForwardDoubleTap;
        this.rewindDoubleTap = rewindDoubleTap;
        this.bottomComposeView = bottomComposeView;
        this.topGuideline = topGuideline;
        this.optionalGuideline = optionalGuideline;
        this.middleGuideline = middleGuideline;
        this.lowerGuideline = lowerGuideline;
        this.bottomGuideline = bottomGuideline;
        this.draleBex = draleBex;
        this.quaviTia = quaviTia;
        this.loadingSpinner = loadingSpinner;
        this.progressDuration = progressDuration;
        this.skipIntroRecap = skipIntroRecap;
        this.nextUpBinding = nextUpBinding;
        this.mediaTracksView = mediaTracksView;
        this.drawerContainer = drawerContainer;
        this.weldeTor = weldeTor;
    }

    /**
     * Returns the stored root unchanged; nothing here re-checks that the tree still holds the
     * children that were bound.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Finds each child by ID in field order and passes them all to the constructor. The labelled
     * block missingId wraps the lookups: each required check assigns id before its lookup, so when
     * a lookup returns null the break leaves id holding exactly that ID, and the code after the
     * block turns it into a message. The first missing view wins and later ones are not checked;
     * for example, if controlsLayer is found but adCountDownDisclaimer is not, id equals
     * VodIds.adCountDownDisclaimer when the block exits.
     */
    @NonNull
    public static PlayerOverlayBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress; it is read only after a break, to report which
        // view was missing.
        int id;
        missingId: {
            // Set before the lookup so the error message can name this ID if the view is absent.
            id = VodIds.controlsLayer;
            View controlsLayer = ViewBindings.findChildViewById(rootView, id);
            // A null result means the ID was not found under rootView; the break skips all
            // remaining lookups and the constructor call.
            if (controlsLayer == null) {
                break missingId;
            }

            id = VodIds.adCountDownDisclaimer;
            AdCountDownDisclaimerComposeView adCountDownDisclaimer = ViewBindings.findChildViewById(rootView, id);
            if (adCountDownDisclaimer == null) {
                break missingId;
            }

            id = VodIds.controlsBarrier;
            Barrier controlsBarrier = ViewBindings.findChildViewById(rootView, id);
            if (controlsBarrier == null) {
                break missingId;
            }

            id = VodIds.vodBingeWidget;
            VodBingeWidgetView vodBingeWidget = ViewBindings.findChildViewById(rootView, id);
            if (vodBingeWidget == null) {
                break missingId;
            }

            id = VodIds.brightnessSoundSwipe;
            BrightnessSoundPlayerSwipeControlsView brightnessSoundSwipe = ViewBindings.findChildViewById(rootView, id);
            if (brightnessSoundSwipe == null) {
                break missingId;
            }

            id = VodIds.chromecastButton;
            ChromecastButton chromecastButton = ViewBindings.findChildViewById(rootView, id);
            if (chromecastButton == null) {
                break missingId;
            }

            id = VodIds.actionButton;
            ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = VodIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = VodIds.fastForwardButton;
            LegacyFastForwardButton fastForwardButton = ViewBindings.findChildViewById(rootView, id);
            if (fastForwardButton == null) {
                break missingId;
            }

            id = VodIds.pelteTor;
            LegacyPelteTor pelteTor = ViewBindings.findChildViewById(rootView, id);
            if (pelteTor == null) {
                break missingId;
            }

            // Optional lookups pass the ID directly and skip both the id update and the null
            // check, because a null here is stored rather than reported.
            ImageButton optionalButton = ViewBindings.findChildViewById(rootView, VodIds.optionalButton);

            TextView subtitleText = ViewBindings.findChildViewById(rootView, VodIds.subtitleText);

            TextView secondaryOptionalText = ViewBindings.findChildViewById(rootView, VodIds.secondaryOptionalText);

            TextView extraText = ViewBindings.findChildViewById(rootView, VodIds.extraText);

            // Required checks resume here, and id is assigned again so error reporting names the
            // right view.
            id = VodIds.resumePauseButton;
            LegacyResumePauseButton resumePauseButton = ViewBindings.findChildViewById(rootView, id);
            if (resumePauseButton == null) {
                break missingId;
            }

            id = VodIds.rewindButton;
            LegacyRewindButton rewindButton = ViewBindings.findChildViewById(rootView, id);
            if (rewindButton == null) {
                break missingId;
            }

            id = VodIds.soundButton;
            LegacySoundButton soundButton = ViewBindings.findChildViewById(rootView, id);
            if (soundButton == null) {
                break missingId;
            }

            id = VodIds.settingsButton;
            ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
            if (settingsButton == null) {
                break missingId;
            }

            id = VodIds.composeOverlay;
            ComposeView composeOverlay = ViewBindings.findChildViewById(rootView, id);
            if (composeOverlay == null) {
                break missingId;
            }

            id = VodIds.veldaDor;
            VeldaDorView veldaDor = ViewBindings.findChildViewById(rootView, id);
            if (veldaDor == null) {
                break missingId;
            }

            id = VodIds.contentRatingView;
            PlayerContentRatingComposeView contentRatingView = ViewBindings.findChildViewById(rootView, id);
            if (contentRatingView == null) {
                break missingId;
            }

            id = VodIds.fastForwardDoubleTap;
            FastForwardDoubleTapView fastForwardDoubleTap = ViewBindings.findChildViewById(rootView, id);
            if (fastForwardDoubleTap == null) {
                break missingId;
            }

            id = VodIds.rewindDoubleTap;
            RewindDoubleTapView rewindDoubleTap = ViewBindings.findChildViewById(rootView, id);
            if (rewindDoubleTap == null) {
                break missingId;
            }

            id = VodIds.bottomComposeView;
            ComposeView bottomComposeView = ViewBindings.findChildViewById(rootView, id);
            if (bottomComposeView == null) {
                break missingId;
            }

            // First of four required guidelines; topGuideline, middleGuideline, lowerGuideline and
            // bottomGuideline must all exist.
            id = VodIds.topGuideline;
            Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
            if (topGuideline == null) {
                break missingId;
            }

            // id is left at VodIds.topGuideline here; that value is never read, because this
            // lookup cannot break out of the block.
            Guideline optionalGuideline = ViewBindings.findChildViewById(rootView, VodIds.optionalGuideline);

            id = VodIds.middleGuideline;
            Guideline middleGuideline = ViewBindings.findChildViewById(rootView, id);
            if (middleGuideline == null) {
                break missingId;
            }

            id = VodIds.lowerGuideline;
            Guideline lowerGuideline = ViewBindings.findChildViewById(rootView, id);
            if (lowerGuideline == null) {
                break missingId;
            }

            id = VodIds.bottomGuideline;
            Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
            if (bottomGuideline == null) {
                break missingId;
            }

            id = VodIds.draleBex;
            DraleBexComposeView draleBex = ViewBindings.findChildViewById(rootView, id);
            if (draleBex == null) {
                break missingId;
            }

            id = VodIds.quaviTia;
            QuaviTiaWithAds quaviTia = ViewBindings.findChildViewById(rootView, id);
            if (quaviTia == null) {
                break missingId;
            }

            id = VodIds.loadingSpinner;
            LoadingSpinner loadingSpinner = ViewBindings.findChildViewById(rootView, id);
            if (loadingSpinner == null) {
                break missingId;
            }

            id = VodIds.progressDuration;
            TextProgressDurationView progressDuration = ViewBindings.findChildViewById(rootView, id);
            if (progressDuration == null) {
                break missingId;
            }

            id = VodIds.skipIntroRecap;
            SkipIntroRecapButton skipIntroRecap = ViewBindings.findChildViewById(rootView, id);
            if (skipIntroRecap == null) {
                break missingId;
            }

            // Looked up as a plain View because only its subtree is used, through the nested
            // binding.
            id = VodIds.nextUpInfo;
            View nextUpView = ViewBindings.findChildViewById(rootView, id);
            if (nextUpView == null) {
                break missingId;
            }
            // Delegates to NextUpInfoBinding.bind, which checks its own two text views and casts
            // this view to ConstraintLayout; a failure there throws from inside this block with
            // that binding's message, not through the missingId path.
            NextUpInfoBinding nextUpBinding = NextUpInfoBinding.bind(nextUpView);

            id = VodIds.mediaTracksView;
            MediaTracksView mediaTracksView = ViewBindings.findChildViewById(rootView, id);
            if (mediaTracksView == null) {
                break missingId;
            }

            id = VodIds.drawerContainer;
            View drawerContainer = ViewBindings.findChildViewById(rootView, id);
            if (drawerContainer == null) {
                break missingId;
            }

            // Last required check; once it passes, every required reference is non-null.
            id = VodIds.weldeTor;
            WeldeTorView weldeTor = ViewBindings.findChildViewById(rootView, id);
            if (weldeTor == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter list exactly: several
            // neighbours share a type (ImageButton, TextView, ComposeView, Guideline), so a swap
            // would still compile and bind the wrong view.
            return new PlayerOverlayBinding(rootView, controlsLayer, adCountDownDisclaimer, controlsBarrier,
                    vodBingeWidget, brightnessSoundSwipe, chromecastButton, actionButton, titleText,
                    fastForwardButton, pelteTor, optionalButton, subtitleText, secondaryOptionalText,
                    extraText, resumePauseButton, rewindButton, soundButton, settingsButton,
                    composeOverlay, veldaDor, contentRatingView, fastForwardDoubleTap,
                    rewindDoubleTap, bottomComposeView, topGuideline, optionalGuideline,
                    middleGuideline, lowerGuideline, bottomGuideline, draleBex,
                    quaviTia, loadingSpinner, progressDuration, skipIntroRecap,
                    nextUpBinding, mediaTracksView, drawerContainer, weldeTor);
        }
        // Reached only through a break. getResourceName turns the numeric ID into Android's
        // package:type/entry form, so the message shows the resource name rather than a number.
        // The local name missingId can equal the label because Java keeps labels in a separate
        // namespace.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing required view is reported as a NullPointerException, the same type that the
        // null-parent check in inflate throws.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Adds the layout to parent and binds parent, so the children are searched under parent, and
     * parent must already be the intended container. Calling it twice on the same parent inflates
     * a second copy, and lookups then return whichever match the search reaches first.
     */
    @NonNull
    public static PlayerOverlayBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Explicit check despite @NonNull, since the annotation does not stop a null at runtime;
        // this gives a named error before any inflation starts.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate with a non-null root attaches the inflated views to parent, so
        // they are in the tree before bind searches it.
        inflater.inflate(VodLayoutId.vodLayout, parent);
        // Binds parent rather than using inflate's return value; for an attached inflate that
        // return value is parent anyway.
        return bind(parent);
    }
}
