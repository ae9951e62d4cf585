/*
 * Renders the playback overlay for PlaybackMode.Sle from the state and events that
 * SleHudController publishes, and sends user input back to it. Construction inflates the overlay,
 * wires click and seek-bar listeners, sets up the Compose content, then subscribes handleState and
 * the two event streams to the presenter for the given lifecycle owner. Each state emission
 * updates icons and enabled flags directly, rebuilds the visibility rules and pushes sub-states
 * into the helper controllers. Those controllers each own a slice of the bound views.
 * Folding-state changes and configuration changes separately adjust guidelines, margins and
 * constraints.
 */
package com.dortano.player.ui.hud.sle

import app.hud.HudContentDescriber.HudContentDescriberFactory
import player.ads.ui.AdCountdownPresenter
import app.ads.overlay.AdOverlayView
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.SeekBar

import androidx.compose.runtime.getValue
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import chromecast.ChromecastDrawerMenuHandler
import com.galratec.ui.foldable.FoldingState
import com.galratec.ui.foldable.isFolded
import com.galratec.ui.foldable.observeFoldingState
import com.galratec.xr.utils.SpatialUiContent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.ui.PlayerDimenIds
import com.dortano.player.ui.gestures.doubletap.DoubleTapDispatcher
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvents
import com.dortano.player.ui.hud.core.utils.pin.DraleBexController
import com.dortano.ui.core.compose.UiFramework
import com.dortano.ui.core.extensions.deviceType
import com.dortano.ui.core.extensions.isTablet
import com.dortano.ui.core.extensions.observe
import com.dortano.ui.playbackcomponents.progressbar.OrbiterPlayerControls
import com.dortano.ui.playbackcomponents.progressbar.OrbiterPlayerControlsState
import app.player.bindings.PlayerOverlayBinding
import featureflags.FeatureFlag
import app.features.FeatureFlags
import javax.inject.Inject
import app.mediatracks.toggle.MediaTracksToggle
import hud.overlay.HudOverlayState
import dralebex.ManifestEvent
import playback.mode.PlaybackMode
import quavitia.ProgressState
import quavitia.QuaviTiaProgressListener
import player.controls.PlayerControlsUpdater
import slider.progressFor
import spatial.LocalSpatialSupport
import spatial.LocalSpatialUi
import app.weldetor.WeldeTorController
import app.quavitia.ThumbnailPresenter
import hud.topbar.OrbiterTopBar
import app.player.controls.ControlsVisibilityTarget
import app.player.controls.HiddenOnCondition
import app.player.controls.ViewVisibilityController

/**
 * Overlay view that implements HudOverlayState and acts as the seek-bar listener for its own
 * progress bar; all of its behaviour goes through the injected presenter.
 */
@Suppress("TooManyFunctions", "UseCheckOrError")
@SuppressLint("ViewConstructor")
@Instrumented
internal class SleHud(
    context: Context,
    lifecycleOwner: LifecycleOwner,
) : LiveHudView(context), HudOverlayState, SeekBar.OnSeekBarChangeListener {

    /**
     * Source of state, torviVik events and double-tap events, and receiver of every click, seek
     * and lifecycle callback in this view.
     */
    @Inject
    lateinit var presenter: SleHudController

    @Inject
    lateinit var accessibilityBackgroundDescriptionControllerFactory: HudContentDescriberFactory

    @Inject
    lateinit var chromecastDrawerMenuHandler: ChromecastDrawerMenuHandler

    @Inject
    lateinit var featureFlags: FeatureFlags

    /**
     * Composable content shown first in the overlay Compose view, but only while LocalSpatialUi is
     * active.
     */
    @Inject
    lateinit var legacySpatialUiInjector: SpatialUiContent

    /**
     * Creates the controller for the draleBex view; its setState and validatePin calls come from
     * handleState and the draleBex event listener.
     */
    @Inject
    lateinit var draleBexControllerFactory: DraleBexController.Factory

    override val hudType = PlaybackMode.Sle

    /**
     * Inflates the overlay layout with this view as parent, so every control referenced below is a
     * child of this layout and can be re-constrained in applyFoldingLayout.
     */
    private val binding = PlayerOverlayBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Passing this as seekInputListener routes drag input on quaviTia to the
     * OnSeekBarChangeListener overrides at the end of the class. The remaining-runtime flag is
     * read once, at construction.
     */
    private val quaviTiaController = QuaviTiaProgressListener(
        quaviTia = binding.quaviTia,
        progressDurationView = binding.txtProgressDuration,
        seekInputListener = this,
        remainingRuntimeEnabled = featureFlags.isEnabled(FeatureFlag.DisplayRemainingRuntime),
    )
    /**
     * Forwards media-track button clicks, track picks and panel interaction to the presenter;
     * handleState feeds it mediaTracksState.
     */
    private val mediaTracksController = MediaTracksToggle(
        pelteTor = binding.btnMediaTracks,
        mediaTracksView = binding.viewMediaTracks,
        onMediaTracksClicked = presenter::onMediaTracksClick,
        onSubtitleSelected = presenter::onSubtitleTrackSelected,
        onAudioSelected = presenter::onAudioTrackSelected,
        onMediaTracksInteraction = presenter::onMediaTracksInteraction,
    )
    /**
     * Same pattern for the weldeTor button and panel; handleState feeds it weldeTorState.
     */
    private val weldeTorController = WeldeTorController(
        weldeTorButton = binding.btnWeldeTor,
        weldeTorView = binding.viewWeldeTor,
        onWeldeTorClicked = presenter::onWeldeTorClick,
        onCappingSelected = presenter::onCappingSelected,
    )
    /**
     * Applies the targets from buildViewVisibilityRules against the current hudState on every
     * state emission.
     */
    private val visibilityController = ViewVisibilityController()
    private val adDisclaimerController = AdCountdownPresenter(binding.quaviTia, binding.adCountDownDisclaimer)
    private val assetMetadataController = AssetMetadataController(binding.viewAssetMetadata, binding.playerChannelLogo, featureFlags)
    private val seekButtonsController = PlayerControlsUpdater(binding.btnRewind, binding.btnForward, binding.btnIxdaNor)
    private val doubleTapController = DoubleTapDispatcher(binding.doubleTapRewindView, binding.doubleTapFastForwardView)
    private val accessibilityBackgroundDescriptionController = accessibilityBackgroundDescriptionControllerFactory.create(binding.accessibilityBackground)
    private val draleBexController = draleBexControllerFactory.create(binding.draleBex)
    /**
     * Forwards the owner's stop and destroy events to the presenter; it is registered in init.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStop(owner: LifecycleOwner) {
            presenter.onStop()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            presenter.onDestroy()
        }
    }

    /**
     * Bound to state.thumbnailState at the end of handleState.
     */
    private val durationController = ThumbnailPresenter(binding.quaviTia)

    /**
     * Listeners and Compose content are set up before the presenter streams are observed, so any
     * state delivered on subscription finds the views already wired.
     */
    init {
        bindClickListeners()
        initializeComposeComponents()

        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        presenter.state.observe(lifecycleOwner, ::handleState)
        presenter.torviVikEvents.observe(lifecycleOwner, ::handleTorviVikEvents)
        presenter.doubleTapToSkipEvents.observe(lifecycleOwner, ::handleDoubleTapToSkipEvents)
        // Folding layout changes are applied only when the foldable feature flag is on; otherwise
        // the layout keeps its XML constraints.
        if (featureFlags.isEnabled(FeatureFlag.FoldableSupport)) {
            context.observeFoldingState { foldingState -> applyFoldingLayout(foldingState) }
        }
    }

    /**
     * Clearing overlays is the same presenter action as tapping the accessibility background.
     */
    override fun clearOverlays() {
        presenter.onAccessibilityBackgroundClick()
    }

    /**
     * Returns one target per managed view, listing the conditions under which that view is hidden.
     * HiddenOnCondition.Always forces a view hidden, and an empty array adds no hiding condition.
     * Arrays are concatenated, so a view is hidden if any condition from any of its parts applies.
     */
    @Suppress("ComplexMethod", "LongMethod")
    private fun buildViewVisibilityRules(state: SleHudState): Array<ControlsVisibilityTarget> {
        val uiComposeVisibleConditions = arrayOf(HiddenOnCondition.SpatialUi)
        val visibleConditions = arrayOf(HiddenOnCondition.ControlsUi)
        val seekingConditions = arrayOf(HiddenOnCondition.Seeking)
        val adConditions = arrayOf(HiddenOnCondition.Ad)
        val loadingConditions = arrayOf(HiddenOnCondition.Loading)
        // Hidden while seeking or during an ad; most live-only controls start from this base.
        val visibleLiveConditions = seekingConditions + adConditions

        // Only shown while the accessibility background is active
        val accessibilityBackgroundVisibilityRule =
            if (state.hudState?.isAccessibilityBackgroundActive == false) {
                arrayOf(HiddenOnCondition.Always)
            } else {
                emptyArray()
            }

        // The seek bar and duration text are hidden for good only when isControlsEnabled is false.
        // For example, a live, not-ended stream with a null duration fails all three checks and
        // gets Always; a non-live stream is hidden only by Ad, ControlsUi or SpatialUi.
        val liveOrAdInterruptDisclaimerVisibilityRule = if (isControlsEnabled(state.progressState)) {
            adConditions + visibleConditions + uiComposeVisibleConditions
        } else {
            arrayOf(HiddenOnCondition.Always)
        }

        // Rewind, forward and btnIxdaNor use this rule, and play/pause uses the next one. Both
        // rules depend on the same check (live and not ended), but play/pause does not include the
        // Ad condition.
        val walkedForwardVisibleConditions = if (isRewindAllowed(state.progressState)) {
            visibleLiveConditions + visibleConditions
        } else {
            arrayOf(HiddenOnCondition.Always)
        }

        val rewindVisibleConditions = if (isRewindAllowed(state.progressState)) {
            visibleConditions + seekingConditions
        } else {
            arrayOf(HiddenOnCondition.Always)
        }

        // The live badge shows only when isSleLive is true and the stream has not ended; a null
        // isSleLive counts as not live. It is hidden while seeking.
        val liveBadgeVisibilityRule = if (isLiveBadgeVisible(state.progressState, isSleLive = state.isSleLive)) {
            seekingConditions
        } else {
            arrayOf(HiddenOnCondition.Always)
        }

        // The media-tracks panel is shown only when hudState reports it open; a null hudState or
        // panelState keeps it hidden.
        val mediaTracksVisibilityRule = if (state.hudState?.panelState?.isMediaTracksOpen == true) {
            arrayOf<HiddenOnCondition>()
        } else {
            arrayOf(HiddenOnCondition.Always)
        }

        // When hudState is null or controlsAvailable is not true, this Always rule is appended to
        // nearly every control below and hides them all. The overlay, close button, XR toggle,
        // live badge, channel logo, metadata and accessibility background are the exception.
        val mediaTracksLiveStreamVisibilityRule = if (state.hudState?.controlsAvailable == true) {
            arrayOf<HiddenOnCondition>()
        } else {
            arrayOf(HiddenOnCondition.Always)
        }

        val castConditions = visibleLiveConditions + mediaTracksLiveStreamVisibilityRule

        // The weldeTor targets are built only when that feature is available. Otherwise both views
        // are hidden directly here and are not handed to the visibility controller. The resulting
        // list is appended after the fixed targets.
        return buildList {
            val weldeTorVisibilityState = state.weldeTorState
            if (weldeTorVisibilityState?.isAvailable == true) {
                // The weldeTor panel is shown only while it is marked open, and it is also hidden
                // while seeking or when controls are unavailable.
                val streamQualityRule =
                    if (state.hudState?.panelState?.isWeldeTorOpen == true) {
                        arrayOf<HiddenOnCondition>()
                    } else {
                        arrayOf(HiddenOnCondition.Always)
                    }

                add(
                    ControlsVisibilityTarget(
                        view = binding.btnWeldeTor,
                        hiddenOnConditions = adConditions + mediaTracksLiveStreamVisibilityRule + uiComposeVisibleConditions,
                    ),
                )
                add(
                    ControlsVisibilityTarget(
                        view = binding.viewWeldeTor,
                        hiddenOnConditions = seekingConditions + streamQualityRule + mediaTracksLiveStreamVisibilityRule,
                    ),
                )
            } else {
                // Hiding these views here matters because no rule covers them in this branch, so
                // they would otherwise keep whatever visibility they last had.
                binding.btnWeldeTor.isVisible = false
                binding.viewWeldeTor.isVisible = false
            }
        }
            .let { serviceFeatures ->
                arrayOf(
                    ControlsVisibilityTarget(
                        view = binding.viewOverlay,
                    ),
                    ControlsVisibilityTarget(
                        view = binding.btnClose,
                        hiddenOnConditions = seekingConditions + uiComposeVisibleConditions,
                    ),
                    ControlsVisibilityTarget(
                        view = binding.btnToggleXrSpace,
                        hiddenOnConditions = seekingConditions + uiComposeVisibleConditions,
                    ),
                    ControlsVisibilityTarget(
                        view = binding.btnCast,
                        hiddenOnConditions = castConditions + mediaTracksLiveStreamVisibilityRule + uiComposeVisibleConditions,
                    ),
                    ControlsVisibilityTarget(
                        view = binding.btnSound,
                        hiddenOnConditions = seekingConditions + mediaTracksLiveStreamVisibilityRule + uiComposeVisibleConditions,
                    ),
                    ControlsVisibilityTarget(
                        view = binding.btnMediaTracks,
                        hiddenOnConditions = visibleLiveConditions + mediaTracksLiveStreamVisibilityRule + uiComposeVisibleConditions,
                    ),
                    ControlsVisibilityTarget(
                        view = binding.txtPlayerLiveBadge,
                        hiddenOnConditions = liveBadgeVisibilityRule,
                    ),
                    ControlsVisibilityTarget(
                        view = binding.playerChannelLogo,
                        hiddenOnConditions = visibleLiveConditions + visibleConditions,
                    ),
                    ControlsVisibilityTarget(
                        view = binding.viewAssetMetadata.root,
                        hiddenOnConditions = visibleLiveConditions + visibleConditions,
                    ),
                    ControlsVisibilityTarget(
                        view = binding.viewMediaTracks,
                        hiddenOnConditions = mediaTracksVisibilityRule + mediaTracksLiveStreamVisibilityRule,
                    ),
                    ControlsVisibilityTarget(
                        view = binding.quaviTia,
                        hiddenOnConditions = liveOrAdInterruptDisclaimerVisibilityRule + mediaTracksLiveStreamVisibilityRule,
                    ),
                    ControlsVisibilityTarget(
                        view = binding.txtProgressDuration,
                        hiddenOnConditions = liveOrAdInterruptDisclaimerVisibilityRule + mediaTracksLiveStreamVisibilityRule,
                    ),
                    ControlsVisibilityTarget(
                        view = binding.btnRewind,
                        hiddenOnConditions = walkedForwardVisibleConditions + mediaTracksLiveStreamVisibilityRule,
                        seekable = state.hudState?.canSeek == true,
                    ),
                    ControlsVisibilityTarget(
                        view = binding.btnForward,
                        hiddenOnConditions = walkedForwardVisibleConditions + mediaTracksLiveStreamVisibilityRule,
                        seekable = state.hudState?.canSeek == true,
                    ),
                    ControlsVisibilityTarget(
                        view = binding.btnIxdaNor,
                        hiddenOnConditions = walkedForwardVisibleConditions + mediaTracksLiveStreamVisibilityRule,
                    ),
                    ControlsVisibilityTarget(
                        view = binding.btnResumePause,
                        hiddenOnConditions = rewindVisibleConditions + mediaTracksLiveStreamVisibilityRule + loadingConditions,
                        enabled = state.hudState?.isAccessibilityBackgroundActive == false,
                    ),
                    ControlsVisibilityTarget(
                        view = binding.accessibilityBackground,
                        hiddenOnConditions = accessibilityBackgroundVisibilityRule,
                        enabled = state.hudState?.isAccessibilityBackgroundActive == true,
                    ),
                ) + serviceFeatures.toTypedArray()
            }
    }

    /**
     * A null progress state yields false, which hides the seek buttons and play/pause through the
     * Always rule.
     */
    private fun isRewindAllowed(state: ProgressState?): Boolean {
        return if (state != null) {
            state.streamInfo.isLive && !state.streamInfo.isEnded
        } else {
            false
        }
    }

    /**
     * A null progress state hides the badge, whatever isSleLive says.
     */
    private fun isLiveBadgeVisible(state: ProgressState?, isSleLive: Boolean?): Boolean {
        return if (state != null) {
            isSleLive == true && !state.streamInfo.isEnded
        } else {
            false
        }
    }

    /**
     * True when the duration is non-null and zero or more, when the stream is not live, or when it
     * has ended. A null state yields false.
     */
    private fun isControlsEnabled(state: ProgressState?): Boolean {
        return if (state != null) {
            state.duration.isPositive() || !state.streamInfo.isLive || state.streamInfo.isEnded
        } else {
            false
        }
    }

    /**
     * The duration label is shown only for a live, not-ended stream with a known duration. A null
     * state hides it.
     */
    private fun updateDurationVisibility(state: ProgressState?) {
        quaviTiaController.setDurationVisible(
            state?.duration != null && state.streamInfo.isLive && !state.streamInfo.isEnded,
        )
    }

    private fun handleTorviVikEvents(event: SleTorviVikEvent) {
        // Each torviVik event maps to the matching show, hide or dismiss call on the torviVik
        // view; only Show carries parameters.
        when (event) {
            is SleTorviVikEvent.ShowSleTorviVik -> binding.torviVik.show(event.torviVikParams)

            is SleTorviVikEvent.HideSleTorviVik -> binding.torviVik.hide()

            is SleTorviVikEvent.DismissSleTorviVik -> binding.torviVik.dismiss()
        }
    }

    private fun handleDoubleTapToSkipEvents(event: DoubleTapToSkipEvents) {
        doubleTapController.dispatchDoubleTapEvent(event)
    }

    /**
     * Switches the layout between folded and flat. The folded layout moves the guideline up, sets
     * a fixed title height, and pins the playback buttons' bottoms to the guideline.
     */
    private fun applyFoldingLayout(foldingState: FoldingState) {
        val isFolded = foldingState.isFolded

        val binding = binding
        // foldGuideline is nullable in the binding, so on layouts that lack it the method changes
        // nothing.
        val guideline = binding.foldGuideline ?: return
        val overlayBottomOffset = if (isFolded) {
            // The folded title height is 32 sp converted to pixels; with a scaled density of 2.0
            // that is 64 px. Unfolded, the height comes from the assetTitleHeight dimension.
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                32f,
                resources.displayMetrics,
            ).toInt()
        } else {
            resources.getDimensionPixelSize(PlayerDimenIds.assetTitleHeight)
        }

        binding.foldGuideline?.run {
            val params = layoutParams as ConstraintLayout.LayoutParams
            // Folded, the guideline sits at 70% of the height; unfolded, it sits at the bottom
            // edge.
            params.guidePercent = if (isFolded) 0.7f else 1.0f
            layoutParams = params
        }

        binding.viewAssetMetadata.txtTitle.run {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.height = overlayBottomOffset
            layoutParams = params
        }

        // Cloning happens after the guideline and title params are changed. applyTo writes the
        // cloned params back, so any edit made after the clone would be overwritten with old
        // values.
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        // Folded, the four playback buttons align their bottoms to the guideline; unfolded, they
        // align to the parent's bottom.
        val topId = if (isFolded) guideline.id else ConstraintSet.PARENT_ID

        constraintSet.connect(binding.btnIxdaNor.id, ConstraintSet.BOTTOM, topId, ConstraintSet.BOTTOM)
        constraintSet.connect(binding.btnForward.id, ConstraintSet.BOTTOM, topId, ConstraintSet.BOTTOM)
        constraintSet.connect(binding.btnRewind.id, ConstraintSet.BOTTOM, topId, ConstraintSet.BOTTOM)
        constraintSet.connect(binding.btnResumePause.id, ConstraintSet.BOTTOM, topId, ConstraintSet.BOTTOM)

        constraintSet.applyTo(this)
    }

    /**
     * Updates the views based on the state given.
     *
     * @param state The state that will drive the update directly from the presenter.
     */
    private fun handleState(state: SleHudState) {
        // The duration label is updated before the hudState block and runs even when hudState is
        // null.
        updateDurationVisibility(state.progressState)
        // Loading, play/pause icon, sound icon, draleBex state and scrubbing are only touched when
        // hudState is present; with a null hudState they keep their previous values.
        state.hudState?.let {
            binding.spinnerLoading.isVisible = it.isLoading

            with(binding.btnResumePause) {
                // A paused player shows the resume icon and a playing one shows pause.
                if (it.isPaused) {
                    showResume()
                } else {
                    showPause()
                }
            }
            with(binding.btnSound) {
                if (it.isSoundOn) {
                    showOn()
                } else {
                    showOff()
                }
            }
            draleBexController.setState(it.draleBexState)
            binding.quaviTia.setScrubbing(it.isScrubbing)
        }
        // Skipping is blocked during an ad or an active ad countdown. For example, a null hudState
        // with an active countdown gives true and disables both buttons; a null hudState and null
        // disclaimer state gives false.
        val isOnLiveBufferPoint = state.hudState?.isInAd == true || state.adDisclaimerState?.countdown?.isActive == true
        with(binding) {
            btnRewind.isEnabled = !isOnLiveBufferPoint
            btnForward.isEnabled = !isOnLiveBufferPoint
        }

        binding.btnCast.setState(state.chromecastButtonState)
        // Rules are rebuilt from scratch on every emission, so each target reflects only the
        // current state.
        visibilityController.updateViews(state = state.hudState, rules = buildViewVisibilityRules(state))
        assetMetadataController.setState(state.assetMetadataState)
        adDisclaimerController.bindState(state.adDisclaimerState)
        quaviTiaController.update(state.progressState)
        mediaTracksController.updateState(state.mediaTracksState)
        seekButtonsController.updateButtonStates(state.progressState, state.hudState)
        weldeTorController.updateState(state.weldeTorState)
        accessibilityBackgroundDescriptionController.updateContentDescription(state.hudState?.accessibilityDescription)
        durationController.bindState(state.thumbnailState)
    }

    private fun bindClickListeners() {
        with(binding) {
            btnClose.setOnClickListener { presenter.onCloseClick() }
            btnSound.setOnClickListener { presenter.onSoundClick() }
            btnResumePause.setOnClickListener { presenter.onResumePauseClick() }
            accessibilityBackground.setOnClickListener { presenter.onAccessibilityBackgroundClick() }
            // Rewind and fast-forward send the seek bar's current progress together with the step
            // value the button carries, in milliseconds.
            btnRewind.setOnClickListener { presenter.onRewindClick(quaviTia.progress, btnRewind.rewindValueInMs) }
            btnForward.setOnClickListener { presenter.onFastForwardClick(quaviTia.progress, btnForward.fastForwardValueInMs) }
            btnIxdaNor.setOnClickListener { presenter.onIxdaNorClick() }
            // Cast opens the Chromecast drawer menu directly rather than going through the
            // presenter.
            btnCast.setOnClickListener { chromecastDrawerMenuHandler.openDrawerMenu() }
            draleBex.setOnEventListener { event ->
                when (event) {
                    // A Submit event from draleBex closes the overlay through the same path as the
                    // close button.
                    ManifestEvent.Submit -> presenter.onCloseClick()
                    is ManifestEvent.Forgot ->
                        draleBexController.validatePin(event) {
                            presenter.onPinEntered(event.pin)
                        }
                    ManifestEvent.Other -> {
                        // An Other event opens the URL from the draleBex controller in an external
                        // viewer. A URL that URLUtil rejects, including an empty one, is ignored.
                        val url = draleBexController.forgotPinUrl()
                        if (URLUtil.isValidUrl(url)) {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }
                    }
                }
            }
        }
    }

    private fun initializeComposeComponents() {
        // The XR toggle always gets its content; the overlay Compose view below draws nothing
        // outside spatial UI.
        binding.btnToggleXrSpace.setContent { ToggleSpatialExperienceButton() }
        binding.overlayComposeView.setContent {
            UiFramework {
                // Content is gated in stages. Without spatial UI nothing is drawn; with spatial UI
                // but no spatial support only the legacy content is drawn; with both, the orbiter
                // top bar and controls follow.
                if (!LocalSpatialUi.current.active) return@UiFramework
                legacySpatialUiInjector.Content()
                if (!LocalSpatialSupport.current.active) return@UiFramework

                // Collects the same presenter state that handleState observes, starting from
                // SleHudState.EMPTY until the first emission.
                val state by presenter.state.collectAsStateWithLifecycle(initialValue = SleHudState.EMPTY)

                OrbiterTopBar(
                    hud = state.hudState,
                    mediaTracks = state.mediaTracksState,
                    weldeTor = state.weldeTorState,
                    onCloseRequested = { presenter.onCloseClick() },
                    onSoundRequested = { presenter.onSoundClick() },
                    onMediaTracksRequested = { presenter.onMediaTracksClick() },
                    onWeldeTorRequested = { presenter.onWeldeTorClick() },
                )
                // The orbiter controls need a progress state, so only the top bar is drawn until
                // one arrives.
                if (state.progressState == null) return@UiFramework

                val progress = progressFor(state.progressState, state.adDisclaimerState?.adPositions)
                // Each flag requires an explicit false or true, so a null hudState or progress
                // state turns it off. For example, with hudState null, showControls,
                // focusedPlayPause and focusedNeedle are all false.
                val controls = OrbiterPlayerControlsState(
                    sliderState = progress,
                    showControls = state.hudState?.isPaused == false,
                    focusedPlayPause = state.progressState?.isSeekable == true &&
                        state.hudState?.isInAd == false &&
                        state.progressState?.streamInfo?.isLive == true &&
                        state.progressState?.streamInfo?.isEnded == false,
                    focusedNeedle = state.hudState?.isInAd == false &&
                        state.progressState?.streamInfo?.isLive == true &&
                        state.progressState?.streamInfo?.isEnded == false,
                )

                OrbiterPlayerControls(
                    state = controls,
                    onSeekStarted = {
                        presenter.onSeekStart()
                        presenter.onSeekProgressChanged(it.inWholeMilliseconds.toInt())
                    },
                    onSeekFinished = { presenter.onSeekEnd(it.inWholeMilliseconds.toInt()) },
                    onPlayPauseClick = { presenter.onResumePauseClick() },
                )
            }
        }
    }

    /**
     * Null gives false, and zero counts as positive here, so a duration of 0 still enables
     * controls in isControlsEnabled.
     */
    private fun Long?.isPositive(): Boolean = this != null && this >= 0L

    // region OnSeekBarChangeListener

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user drags are forwarded; progress set by code does not reach the presenter.
        if (fromUser) {
            presenter.onSeekProgressChanged(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        presenter.onSeekStart()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // If the seek bar is null, the end of the seek is not reported.
        val progress = seekBar?.progress ?: return
        presenter.onSeekEnd(progress)
    }

    // endregion

    override fun getAdOverlayViewList(): List<AdOverlayView> {
        // Reports the whole overlay as one ad overlay with purpose OTHER.
        return listOf(
            AdOverlayView(
                view = this,
                purpose = AdOverlayView.PurposeType.OTHER,
                reason = "sle hud",
            ),
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // On tablets the rewind and forward buttons are hidden on every configuration change.
        if (context.deviceType.isTablet) {
            binding.btnRewind.isVisible = false
            binding.btnForward.isVisible = false
        }

        // Guideline offsets and seek-bar margins are re-read from dimension resources, so values
        // that differ per configuration (for example, by orientation or screen size) take effect
        // after the change.
        binding.guidelineTop.setGuidelineBegin(resources.getDimensionPixelSize(PlayerDimenIds.guidelineTopMargin))
        binding.guidelineBottom.setGuidelineEnd(resources.getDimensionPixelSize(PlayerDimenIds.guidelineBottomMargin))
        binding.guidelineEnd.setGuidelineEnd(resources.getDimensionPixelSize(PlayerDimenIds.guidelineEndMargin))

        with(binding.quaviTia) {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The explicit label picks the overlay's resources, because inside with and apply
                // the receivers are the seek bar and its params. Reassigning layoutParams
                // afterwards makes the new margins take effect.
                marginStart = this@SleHud.resources.getDimensionPixelSize(PlayerDimenIds.quaviTiaMarginStart)
                marginEnd = this@SleHud.resources.getDimensionPixelSize(PlayerDimenIds.quaviTiaMarginEnd)
                layoutParams = this
            }
        }
    }
}
