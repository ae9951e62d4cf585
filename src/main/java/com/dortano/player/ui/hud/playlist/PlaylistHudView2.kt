/*
 * Shows the playlist player's on-screen controls and keeps them in step with the presenter. It
 * inflates the controls layout, wraps each area in a small controller and collects the presenter's
 * state and gesture flows for as long as the lifecycle owner is active. Each PlaylistHudState goes
 * through handleState, which sets a few button states directly. It then hands a list of visibility
 * rules from controlsVisibilityTargets to ViewVisibilityController and passes each part of the
 * state to its controller. User input flows back to the presenter through click listeners, SeekBar
 * callbacks and pin-entry events, and the lifecycle callbacks tell the presenter to show on create
 * and to release on destroy.
 */
package com.dortano.player.ui.hud.playlist

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.SeekBar

import androidx.core.view.updateLayoutParams
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.dortano.player.ui.PlayerDimenIds
import com.dortano.player.ui.gestures.doubletap.DoubleTapDispatcher
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvents
import com.dortano.player.ui.hud.core.utils.pin.DraleBexController
import com.dortano.ui.core.extensions.collectWithLifecycle
import com.dortano.ui.core.extensions.getDeviceInfo
import com.dortano.ui.core.extensions.isTablet

import javax.inject.Inject

import app.ads.overlay.AdOverlayView
import app.features.FeatureFlags
import app.hud.HudContentDescriber
import app.mediatracks.toggle.MediaTracksToggle
import app.player.controls.ControlsVisibilityTarget
import app.player.controls.HiddenOnCondition
import app.player.controls.ViewVisibilityController
import app.playerhud.PlayerControlsBinding
import app.quavitia.ThumbnailPresenter
import app.weldetor.WeldeTorController
import hud.overlay.HudOverlayState
import chromecastmenu.ChromecastDrawerMenuHandler
import player.ads.ui.AdCountdownPresenter
import playback.mode.PlaybackMode
import quavitia.QuaviTiaProgressListener
import ui.image.ImageStateBinder
import contentrating.ContentRatingController
import dralebex.DraleBexEvent

/**
 * Serves as its own SeekBar listener, through the quaviTia controller, and as its own lifecycle
 * observer; HudOverlayState is met by hudType and adOverlayViewList.
 */
@SuppressLint("ViewConstructor")
internal class PlaylistHudView2(
    context: Context,
    lifecycleOwner: LifecycleOwner,
) : PlaylistHudLayoutBase(context), HudOverlayState, SeekBar.OnSeekBarChangeListener, DefaultLifecycleObserver {

    /**
     * Inflates the layout with this view as its parent. Every controller below takes its views
     * from this binding, and property initializers run in the order they are declared, so this
     * line must stay first.
     */
    private val binding = PlayerControlsBinding.inflate(LayoutInflater.from(context), this)

    private val imageFallbackController = ImageStateBinder(
        imageView = binding.imageFallback,
        featureFlags = featureFlags,
    )

    private val assetMetadataController: PlaylistHudView = playlistAssetMetadataControllerFactory.create(
        binding.viewAssetMetadata,
    )

    /**
     * Passes this view as the progress listener, so the SeekBar callbacks further down do the
     * seeking.
     */
    private val quaviTiaController = QuaviTiaProgressListener(
        quaviTia = binding.quaviTia,
        scrubMarkerView = binding.txtProgressDuration,
        quaviTiaProgressListener = this,
        false,
    )

    /**
     * The media tracks panel lives in a view stub, and its callbacks go straight to presenter
     * method references.
     */
    private val mediaTracksController = MediaTracksToggle(
        playerControl = binding.btnMediaTracks,
        viewStub = binding.viewMediaTracks,
        onMediaPlayerReleased = presenter::onMediaTracksClick,
        onSubtitleSelected = presenter::onSubtitleTrackSelected,
        onSubtitleQueued = presenter::onAudioTrackSelected,
        onSubtitleDismissed = presenter::onMediaTracksInteraction,
    )

    /**
     * The WeldeTor panel is also stub-backed; clicks and bitrate choices go to the presenter.
     */
    private val weldeTorController = WeldeTorController(
        playerControl = binding.btnWeldeTor,
        viewStub = binding.viewWeldeTor,
        onPlayerReleased = presenter::onWeldeTorClick,
        onBitrateSelected = presenter::onCappingSelected,
    )

    private val overlayVisibilityController = ViewVisibilityController()

    private val disclaimerController = AdCountdownPresenter(
        quaviTia = binding.quaviTia,
        countDownDisclaimer = binding.adCountDownDisclaimer,
    )

    private val quaviTiaAdsController = ThumbnailPresenter(
        playerControls = binding.quaviTia,
    )

    private val contentRatingController = ContentRatingController(
        contentRatingView = binding.contentRatingComposeView,
    )

    /**
     * The double-tap rewind and forward views are driven by events from presenter.gestureEvents
     * and not by touch handling in this class.
     */
    private val doubleTapController = DoubleTapDispatcher(binding.doubleTapRewindView, binding.doubleTapFastForwardView)

    private val accessibilityController = accessibilityBackgroundDescriptionControllerFactory.create(
        accessibilityDescriptionParent = binding.accessibilityBackground,
    )

    private val draleBexController: DraleBexController = draleBexControllerFactory.create(binding.draleBex)

    override val hudType: PlaybackMode = PlaybackMode.Playlist

    /**
     * The getter builds a new single-entry list on each read, and that one entry covers this whole
     * view.
     */
    override val adOverlayViewList: List<AdOverlayView>
        get() = listOf(
            AdOverlayView(this, AdOverlayView.PurposeType.OTHER, "playlist hud"),
        )

    /**
     * Binds the listeners first and then starts the collectors. collectWithLifecycle ties both
     * flows to lifecycleOwner, so state only arrives while that owner allows collection.
     */
    init {
        bindClickListeners()

        lifecycleOwner.lifecycle.c(this)
        presenter.state.collectWithLifecycle(lifecycleOwner) { state ->
            handleState(state)
        }
        presenter.gestureEvents.collectWithLifecycle(lifecycleOwner) { event ->
            handleDoubleTapToSkipEvents(event)
        }
    }

    private fun handleDoubleTapToSkipEvents(event: DoubleTapToSkipEvents) {
        doubleTapController.dispatchDoubleTapEvent(event)
    }

    /**
     * Applies one full state snapshot. When hud is null, the spinner, play/pause, sound, scrubbing
     * and pin updates are skipped and those views keep their last values; the controllers further
     * down still get their parts.
     */
    private fun handleState(state: PlaylistHudState) {
        state.hud?.also { hud ->
            binding.loadingSpinner.visibility = if (hud.isLoading) VISIBLE else GONE

            binding.btnResumePause.apply {
                if (hud.isContentPaused) showPause() else showResume()
            }

            binding.btnSound.apply {
                if (hud.isMute) showOn() else showOff()
            }

            binding.quaviTia.setScrubbing(isScrubbing = hud.isUserSeeking)

            draleBexController.setState(hud.pinDataAgeRating)
        }

        state.ads?.also {
            // While an ad is visible, rewind and forward are disabled. For example,
            // ads.visibility.isVisible true gives isEnabled false for both, and a null ads part
            // leaves them unchanged.
            binding.btnRewind.isEnabled = !it.visibility.isVisible
            binding.btnForward.isEnabled = !it.visibility.isVisible
        }

        binding.btnCast.setState(castButtonState = state.castButtonState)

        // Runs after the direct view updates and gets the current hud, which may be null, plus
        // freshly built rules for this state.
        overlayVisibilityController.updateViews(state.hud, controlsVisibilityTargets(state))

        disclaimerController.bindState(state.ads)
        imageFallbackController.bind(state.fallbackImage)
        assetMetadataController.bind(state.asset)
        quaviTiaController.update(state.progress)
        mediaTracksController.updateState(state.mediaTracks)
        quaviTiaAdsController.bindState(state.thumbnail)
        contentRatingController.bindState(state.playerContentRatingState)
        weldeTorController.updateState(state.weldeTorState)

        // The accessibility background's description follows the hud visibility and gets null when
        // there is no hud.
        accessibilityController.updateContentDescription(state.hud?.visibility)
    }

    // Pairs each control with the conditions under which it is hidden
    private fun controlsVisibilityTargets(state: PlaylistHudState): Array<ControlsVisibilityTarget> {
        // These arrays are building blocks that get spread into each target's hideOn. An empty
        // array adds no condition and Always hides the view no matter what. For example, when
        // controls are disabled, alwaysHiddenIfControlsDisabled becomes [Always], and that hides
        // nearly every control below.
        val uiVisible = arrayOf(HiddenOnCondition.ControlsUi)
        val noInteraction = arrayOf(HiddenOnCondition.Seeking, HiddenOnCondition.Ad)
        val interactionHidden = arrayOf(HiddenOnCondition.Always)
        val adsOnly = arrayOf(HiddenOnCondition.Ad)
        val hidden = arrayOf<HiddenOnCondition>()
        val hud = state.hud
        // A null hud counts as controls enabled, so nothing is force-hidden before the first hud
        // arrives.
        val alwaysHiddenIfControlsDisabled = if (hud != null && !hud.isControlsEnabled) {
            interactionHidden
        } else {
            hidden
        }
        val alwaysHiddenIfAccessibilityOff = if (hud != null && !hud.isAccessibilityOn) {
            interactionHidden
        } else {
            hidden
        }
        // The progress duration text is always hidden while the scrub bar is disabled; otherwise
        // it hides only during ads.
        val hiddenScrubVisible = if (!binding.quaviTia.isEnabled()) {
            interactionHidden
        } else {
            adsOnly
        }
        // The media tracks panel stays hidden unless the hud's controlsUi says media tracks are
        // open.
        val controlsUiHidden = if (hud?.controlsUi?.isMediaTracks() == true) {
            hidden
        } else {
            interactionHidden
        }

        // Same rule for the streaming settings panel, keyed on isWeldeTor.
        val controlsUiShareVisible = if (hud?.controlsUi?.isWeldeTor() == true) {
            hidden
        } else {
            interactionHidden
        }

        // Hide rules for the WeldeTor button: it hides while seeking, during ads, and always when
        // controls are disabled.
        val weldeTorVisible = arrayOf(*noInteraction, *alwaysHiddenIfControlsDisabled)

        val targets = mutableListOf<ControlsVisibilityTarget>()

        // The WeldeTor button and panel join the rule set only when the feature is available.
        // Otherwise both are set to GONE here, outside the visibility controller.
        if (state.weldeTorState?.isAvailable == true) {
            targets.apply {
                add(ControlsVisibilityTarget(binding.btnWeldeTor, hideOn = weldeTorVisible))
                add(
                    ControlsVisibilityTarget(
                        binding.viewWeldeTor,
                        hideOn = arrayOf(*controlsUiShareVisible, *alwaysHiddenIfControlsDisabled),
                    ),
                )
            }
        } else {
            binding.btnWeldeTor.visibility = GONE
            binding.viewWeldeTor.visibility = GONE
        }

        // viewOverlay gets only the default rules. The conditional WeldeTor targets are appended
        // after the fixed list.
        return arrayOf(
            ControlsVisibilityTarget(binding.viewOverlay),
            ControlsVisibilityTarget(
                view = binding.quaviTia,
                hideOn = arrayOf(*adsOnly, *uiVisible, *alwaysHiddenIfControlsDisabled),
            ),
            ControlsVisibilityTarget(
                view = binding.btnMediaTracks,
                hideOn = arrayOf(*noInteraction, *alwaysHiddenIfControlsDisabled),
            ),
            ControlsVisibilityTarget(
                view = binding.btnSound,
                hideOn = arrayOf(HiddenOnCondition.Seeking, *alwaysHiddenIfControlsDisabled),
            ),
            ControlsVisibilityTarget(
                view = binding.btnCast,
                hideOn = arrayOf(*noInteraction, *alwaysHiddenIfControlsDisabled),
            ),
            ControlsVisibilityTarget(
                view = binding.viewMediaTracks,
                hideOn = controlsUiHidden,
            ),
            ControlsVisibilityTarget(
                view = binding.viewAssetMetadata.root,
                hideOn = arrayOf(*noInteraction, *uiVisible),
            ),
            ControlsVisibilityTarget(
                view = binding.txtProgressDuration,
                hideOn = arrayOf(*hiddenScrubVisible, *uiVisible, *alwaysHiddenIfControlsDisabled),
            ),
            ControlsVisibilityTarget(
                view = binding.btnClose,
                hideOn = arrayOf(HiddenOnCondition.Seeking),
            ),
            ControlsVisibilityTarget(
                view = binding.btnPrevious,
                hideOn = arrayOf(
                    if (state.asset?.hasPreviousItem == true) {
                        // With a previous item, the button hides only while seeking;
                        // hasPreviousItem false or a null asset selects Always, so it never shows.
                        HiddenOnCondition.Seeking
                    } else {
                        HiddenOnCondition.Always
                    },
                    *uiVisible,
                    *alwaysHiddenIfControlsDisabled,
                ),
            ),
            ControlsVisibilityTarget(
                view = binding.btnRewind,
                hideOn = arrayOf(HiddenOnCondition.Seeking, *uiVisible, *alwaysHiddenIfControlsDisabled),
                keepHidden = hud?.hideForwardRewindButtons ?: false,
            ),
            ControlsVisibilityTarget(
                view = binding.btnResumePause,
                hideOn = arrayOf(
                    HiddenOnCondition.Seeking,
                    HiddenOnCondition.Loading,
                    *uiVisible,
                    *alwaysHiddenIfControlsDisabled,
                ),
                isClickableWhenHidden = hud != null && !hud.isAccessibilityOn,
                requestFocus = true,
            ),
            ControlsVisibilityTarget(
                view = binding.accessibilityBackground,
                hideOn = alwaysHiddenIfAccessibilityOff,
                isClickableWhenHidden = hud?.isAccessibilityOn ?: false,
            ),
            ControlsVisibilityTarget(
                view = binding.btnForward,
                hideOn = arrayOf(HiddenOnCondition.Seeking, *uiVisible, *alwaysHiddenIfControlsDisabled),
                keepHidden = hud?.hideForwardRewindButtons ?: false,
            ),
            ControlsVisibilityTarget(
                view = binding.btnNext,
                hideOn = arrayOf(
                    if (state.asset == null || state.asset.hasNextItem.not()) {
                        // A null asset or hasNextItem false hides the next button always;
                        // otherwise it hides only while seeking.
                        HiddenOnCondition.Always
                    } else {
                        HiddenOnCondition.Seeking
                    },
                    *uiVisible,
                    *alwaysHiddenIfControlsDisabled,
                ),
            ),
        ) + targets.toTypedArray()
    }

    /**
     * Wires every button and the pin view to presenter calls; rewind and forward work out their
     * target from the seek bar's current progress.
     */
    private fun bindClickListeners() {
        binding.btnClose.setOnClickListener {
            presenter.retry()
        }
        binding.btnSound.setOnClickListener {
            presenter.skipNext()
        }
        binding.btnResumePause.setOnClickListener {
            presenter.showControls()
        }
        binding.accessibilityBackground.setOnClickListener {
            presenter.showControls()
        }
        binding.btnRewind.setOnClickListener {
            // For example, progress 30000 and rewindValueInMs 10000 give 20000. Nothing here
            // clamps the result, so a value below zero is passed on as it is.
            val newPosition = binding.quaviTia.progress - binding.btnRewind.rewindValueInMs
            presenter.scrubTo(newPosition)
        }
        binding.btnForward.setOnClickListener {
            // For example, progress 30000 plus fastForwardValueInMs 10000 gives 40000, with no
            // upper clamp applied here.
            val newPosition = binding.quaviTia.progress + binding.btnForward.fastForwardValueInMs
            presenter.seekForward(newPosition)
        }
        binding.btnPrevious.setOnClickListener {
            presenter.unmute()
        }
        binding.btnNext.setOnClickListener {
            presenter.mute()
        }
        binding.btnCast.setOnClickListener { chromecastDrawerMenuHandler.handleChromecast() }
        // Handles events from the pin-entry view: close, a changed pin that is submitted through
        // the controller's callback, and a forgotten-pin link.
        binding.draleBex.setOnEventListener {
            when (it) {
                DraleBexEvent.Close -> presenter.retry()
                is DraleBexEvent.PinChanged -> draleBexController.handleOnPinChanged(it) {
                    presenter.submitPin(it.pin)
                }
                DraleBexEvent.ForgotPin -> {
                    val url = draleBexController.forgottenPinUrl
                    // The forgotten-pin URL opens with ACTION_VIEW only if URLUtil accepts it; a
                    // rejected URL is ignored silently.
                    if (URLUtil.isValidUrl(url))
                        context.startActivity(Intent(Intent.ACTION_VIEW).apply { setData(Uri.parse(url)) })
                }
            }
        }
    }

    /**
     * Re-reads the guideline and margin dimensions so the layout follows the new configuration's
     * resources.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        // On tablets rewind and forward are forced to GONE; this method never sets them back to
        // visible.
        if (context.getDeviceInfo().isTablet) {
            binding.btnRewind.visibility = GONE
            binding.btnForward.visibility = GONE
        }

        binding.bottomGuideline.setGuidelineBegin(resources.getDimensionPixelSize(PlayerDimenIds.bottomGuidelineBegin))
        binding.endGuideline.setGuidelineBegin(resources.getDimensionPixelSize(PlayerDimenIds.endGuidelineBegin))
        binding.startGuideline.setGuidelineEnd(resources.getDimensionPixelSize(PlayerDimenIds.startGuidelineEnd))

        binding.quaviTia.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            marginStart = resources.getDimensionPixelSize(PlayerDimenIds.quaviTiaMarginStart)
            marginEnd = resources.getDimensionPixelSize(PlayerDimenIds.quaviTiaMarginEnd)
        }
    }

    /**
     * Releases the presenter when the lifecycle owner is destroyed, which pairs with the
     * presenter.show call in onCreate.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        presenter.release()
    }

    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean,
    ) {
        // Only user drags trigger a seek. Progress that quaviTiaController sets from state arrives
        // with fromUser false and is not sent back as a seek.
        if (fromUser) {
            seekBar?.also {
                presenter.seekTo(newPosition = seekBar.progress)
            }
        }
    }

    override fun pause() {
        presenter.pause()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        presenter.skipPrevious()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // A null seekBar skips the seek, but presenter.hide still runs.
        seekBar?.also {
            presenter.seekBackward(newPosition = seekBar.progress)
        }
        presenter.hide()
    }

    /**
     * Lifecycle start point for the presenter; it runs because this view registers itself as an
     * observer in init.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        presenter.show()
    }

    /**
     * Injected field that the click listeners, lifecycle callbacks and several property
     * initializers all read.
     */
    @Inject
    lateinit var presenter: PlaylistPlayerControls

    @Inject
    internal lateinit var playlistAssetMetadataControllerFactory: PlaylistHudView.PlaylistHudViewFactory

    @Inject
    lateinit var accessibilityBackgroundDescriptionControllerFactory: HudContentDescriber.HudContentDescriberFactory

    @Inject
    lateinit var chromecastDrawerMenuHandler: ChromecastDrawerMenuHandler

    @Inject
    lateinit var draleBexControllerFactory: DraleBexController.Factory

    @Inject
    lateinit var featureFlags: FeatureFlags
}
