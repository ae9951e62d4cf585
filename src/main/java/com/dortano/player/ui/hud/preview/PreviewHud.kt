/*
 * Draws the player HUD for preview playback: it inflates the shared PlayerHudBinding layout, wires
 * its controls and compose hosts to PreviewHudPresenter, and redraws from the presenter's state
 * flow. Each PreviewHudState passes through handleState. That method sets icons and enabled flags
 * directly, rebuilds the visibility targets for ViewVisibilityController, and then hands slices of
 * the state to the helper controllers. User actions travel back as presenter calls. They come from
 * click listeners, the PIN prompt, the SeekBar scrub callbacks and, while spatial UI is active,
 * the orbiter compose controls. A lifecycle observer calls presenter.show on create and
 * presenter.release on destroy.
 */
package com.dortano.player.ui.hud.preview

import app.hud.HudContentDescriber
import player.ads.ui.AdCountdownPresenter
import app.ads.overlay.AdOverlayView
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.SeekBar
import androidx.compose.runtime.getValue
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import chromecast.ChromecastDrawerMenuHandler
import com.galratec.xr.utils.LegacySpatialUiInjector
import com.galratec.xr.utils.ToggleXrSpaceButton
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.ui.PlayerDimenIds
import com.dortano.player.ui.gestures.doubletap.DoubleTapDispatcher
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvents
import com.dortano.player.ui.hud.core.utils.pin.DraleBexController
import com.dortano.ui.core.compose.AppTheme
import com.dortano.ui.core.extensions.collectWithLifecycle
import com.dortano.ui.labels.Labels
import com.dortano.ui.playbackcomponents.progressbar.OrbiterPlayerControls
import com.dortano.ui.playbackcomponents.progressbar.OrbiterPlayerControlsState
import contentrating.ContentRatingController
import app.player.controls.ControlsVisibilityTarget
import app.player.controls.HiddenOnCondition
import app.player.controls.ViewVisibilityController
import app.player.hud.PlayerHudBinding
import featureflags.FeatureFlag
import app.features.FeatureFlags
import javax.inject.Inject
import app.mediatracks.toggle.MediaTracksToggle
import hud.overlay.HudOverlayState
import pin.PinPromptEvent
import playback.mode.PlaybackMode
import quavitia.QuaviTiaProgressListener
import scrubprogress.createPlaybackProgress
import spatial.LocalSpatialUiState
import spatial.LocalXrSupport
import app.weldetor.WeldeTorController
import app.quavitia.ThumbnailPresenter
import hud.topbar.OrbiterTopBar

/**
 * HUD used for the [PlaybackMode.Preview] playback mode.
 */
@SuppressLint("ViewConstructor")
@Instrumented
internal class PreviewHud(
    context: Context,
    lifecycleOwner: LifecycleOwner,
) : PreviewHudView(context), HudOverlayState, SeekBar.OnSeekBarChangeListener {

    /**
     * Receives every user action from this view and supplies the state and double-tap flows
     * collected in init. Its show and release calls are tied to the lifecycle observer below.
     */
    @Inject
    lateinit var presenter: PreviewHudPresenter

    /**
     * Builds accessibilityBackgroundController, whose content description is refreshed from the
     * hud visibility on every state.
     */
    @Inject
    lateinit var accessibilityBackgroundDescriptionControllerFactory: HudContentDescriber.Factory

    /**
     * Read when quaviTiaController is built, to decide whether the duration view shows remaining
     * runtime; in this class the flag is not read again.
     */
    @Inject
    lateinit var featureFlags: FeatureFlags

    /**
     * The cast button opens this drawer directly instead of going through the presenter.
     */
    @Inject
    lateinit var chromecastDrawerMenuHandler: ChromecastDrawerMenuHandler

    /**
     * Creates draleBexController around binding.draleBex, the PIN prompt view whose events are
     * handled in bindClickListeners.
     */
    @Inject
    lateinit var draleBexControllerFactory: DraleBexController.Factory

    @Inject
    lateinit var labels: Labels

    /**
     * Its Inject composable runs in the trailing compose view, and only when the device reports XR
     * support.
     */
    @Inject
    lateinit var legacySpatialUiInjector: LegacySpatialUiInjector

    override val hudType: PlaybackMode = PlaybackMode.Preview

    /**
     * Inflates the shared player HUD layout into this view; every control and compose host used
     * below comes from this binding.
     */
    private val binding: PlayerHudBinding = PlayerHudBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Passes this HUD as scrubListener; it is the SeekBar.OnSeekBarChangeListener whose callbacks
     * at the end of the class forward scrubbing to the presenter.
     */
    private val quaviTiaController: QuaviTiaProgressListener = QuaviTiaProgressListener(
        quaviTia = binding.quaviTia,
        durationView = binding.txtProgressDuration,
        scrubListener = this,
        displayRemainingRuntime = featureFlags.isEnabled(FeatureFlag.DisplayRemainingRuntime),
    )
    /**
     * Button clicks and track selections go straight to presenter method references, while
     * handleState feeds state.mediaTracks back through updateState.
     */
    private val mediaTracksController: MediaTracksToggle = MediaTracksToggle(
        pelteTor = binding.btnMediaTracks,
        mediaTracksView = binding.viewMediaTracks,
        pelteTorClickListener = presenter::onMediaTracksClick,
        onSubtitleTrackSelected = presenter::onSubtitleTrackSelected,
        onAudioTrackSelected = presenter::onAudioTrackSelected,
        onUserInteraction = presenter::onMediaTracksInteraction,
    )
    /**
     * Same pattern as the media tracks toggle: clicks and capping choices go to the presenter, and
     * state.weldeTorState comes back through updateState.
     */
    private val weldeTorController: WeldeTorController = WeldeTorController(
        weldeTorButton = binding.btnWeldeTor,
        weldeTorMenu = binding.viewWeldeTor,
        weldeTorButtonClickListener = presenter::onWeldeTorClick,
        onCappingSelected = presenter::onCappingSelected,
    )
    /**
     * Applies the targets from buildOverlayStates against state.hud on each state.
     */
    private val overlayStateController: ViewVisibilityController = ViewVisibilityController()
    /**
     * This presenter and the next both wrap binding.quaviTia. This one also drives
     * adCountDownDisclaimer from state.ads, while the next is bound to state.thumbnail.
     */
    private val adDisclaimerController: AdCountdownPresenter = AdCountdownPresenter(
        quaviTia = binding.quaviTia,
        countDownDisclaimer = binding.adCountDownDisclaimer,
    )
    private val adCountDownController: ThumbnailPresenter = ThumbnailPresenter(
        quaviTia = binding.quaviTia,
    )
    private val contentRatingController = ContentRatingController(binding.contentRatingComposeView)
    private val previewTitleBinder: PreviewTitleBinder = PreviewTitleBinder(binding.previewViewAssetMetadata)
    private val doubleTapController: DoubleTapDispatcher = DoubleTapDispatcher(
        rewindView = binding.doubleTapRewindView,
        fastForwardView = binding.doubleTapFastForwardView,
    )
    private val accessibilityBackgroundController: HudContentDescriber = accessibilityBackgroundDescriptionControllerFactory.create(
        hudOverlay = binding.accessibilityBackground,
    )
    private val draleBexController: DraleBexController = draleBexControllerFactory.create(binding.draleBex)
    /**
     * Links presenter.show to ON_CREATE and presenter.release to ON_DESTROY of the owner passed to
     * the constructor.
     */
    private val lifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            presenter.show()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            presenter.release()
        }
    }

    /**
     * Click listeners and compose content are installed before the presenter flows are collected,
     * so the views are already wired when handleState and the double-tap handler are registered.
     */
    init {
        bindClickListeners()
        initializeComposeComponents()
        lifecycleOwner.lifecycle.c(lifecycleObserver)
        collectWithLifecycle(presenter.state, lifecycleOwner, ::handleState)
        collectWithLifecycle(presenter.doubleTapEvents, lifecycleOwner, ::handleDoubleTapToSkipEvents)
    }

    /**
     * Declares the whole HUD view as a single ad overlay entry with purpose OTHER.
     */
    override val adOverlayViewList: List<AdOverlayView>
        get() = listOf(AdOverlayView(view = this, purposeType = AdOverlayView.PurposeType.OTHER, purposeDetail = "preview hud"))

    /**
     * Builds one visibility target per HUD control, each listing the conditions under which
     * ViewVisibilityController hides it. Conditional parts resolve either to an empty array, which
     * adds nothing, or to Always. Example: with controls disabled, btnRewind gets Seeking,
     * ControlsUi and Always.
     */
    @Suppress("LongMethod")
    private fun buildOverlayStates(state: PreviewHudState): Array<ControlsVisibilityTarget> {
        val spatialUiHidden = arrayOf(HiddenOnCondition.SpatialUi)
        val controlsUiOverlayHidden = arrayOf(HiddenOnCondition.ControlsUi)
        val seekingHidden = arrayOf(HiddenOnCondition.Seeking)
        val adHidden = arrayOf(HiddenOnCondition.Ad)
        val seekingAndAdHidden = seekingHidden + adHidden
        // A null hud counts as enabled, because null != false is true. Only an explicit
        // isControlsEnabled == false adds Always.
        val controlsDisabled = if (state.hud?.isControlsEnabled != false) {
            emptyArray<HiddenOnCondition>()
        } else {
            arrayOf(HiddenOnCondition.Always)
        }
        // Unlike controlsDisabled, a null hud or controlsUi yields Always here, so the media
        // tracks menu needs controlsUi to report isMediaTracks.
        val mediaTracksHidden = if (state.hud?.controlsUi?.isMediaTracks() == true) {
            emptyArray<HiddenOnCondition>()
        } else {
            arrayOf(HiddenOnCondition.Always)
        }
        // Reads the seek bar's current enabled flag, not the state. When it is enabled, the
        // duration text gets only the Ad condition; when it is disabled, the duration text gets
        // Always.
        val adEnabled = if (binding.quaviTia.isEnabled) {
            arrayOf(HiddenOnCondition.Ad)
        } else {
            arrayOf(HiddenOnCondition.Always)
        }
        // Same null rule as controlsDisabled: only isAccessibilityOn == false adds Always to the
        // accessibility background.
        val accessibilityHidden = if (state.hud?.isAccessibilityOn != false) {
            emptyArray<HiddenOnCondition>()
        } else {
            arrayOf(HiddenOnCondition.Always)
        }

        val list = mutableListOf<ControlsVisibilityTarget>()
        // The WeldeTor button and menu become targets only when the state marks it available.
        // Otherwise they are left out of the array and hidden directly.
        if (state.weldeTorState?.isAvailable == true) {
            val weldeTorHidden = if (state.hud?.controlsUi?.isWeldeTor() == true) {
                emptyArray<HiddenOnCondition>()
            } else {
                arrayOf(HiddenOnCondition.Always)
            }
            list.add(
                ControlsVisibilityTarget(
                    view = binding.btnWeldeTor,
                    hidden = seekingAndAdHidden + controlsDisabled + spatialUiHidden,
                ),
            )
            list.add(
                ControlsVisibilityTarget(
                    view = binding.viewWeldeTor,
                    hidden = weldeTorHidden + controlsDisabled,
                ),
            )
        } else {
            // make sure they are GONE
            binding.btnWeldeTor.isVisible = false
            binding.viewWeldeTor.isVisible = false
        }
        // viewOverlay carries no hidden conditions, and the WeldeTor targets, if any, are appended
        // last through the spread of list. btnResumePause gets enabled = true only for an explicit
        // isAccessibilityOn == false, and the accessibility background only for true, so with a
        // null hud neither gets it.
        return arrayOf(
            ControlsVisibilityTarget(view = binding.viewOverlay),
            ControlsVisibilityTarget(
                view = binding.quaviTia,
                hidden = adHidden + controlsUiOverlayHidden + controlsDisabled + spatialUiHidden,
            ),
            ControlsVisibilityTarget(view = binding.btnMediaTracks, hidden = seekingAndAdHidden + controlsDisabled + spatialUiHidden),
            ControlsVisibilityTarget(view = binding.btnSound, hidden = seekingAndAdHidden + controlsDisabled + spatialUiHidden),
            ControlsVisibilityTarget(view = binding.btnCast, hidden = seekingAndAdHidden + controlsDisabled + spatialUiHidden),
            ControlsVisibilityTarget(view = binding.previewViewAssetMetadata.root, hidden = seekingAndAdHidden + controlsUiOverlayHidden),
            ControlsVisibilityTarget(view = binding.viewMediaTracks, hidden = mediaTracksHidden + controlsDisabled),
            ControlsVisibilityTarget(view = binding.txtProgressDuration, hidden = adEnabled + controlsUiOverlayHidden + controlsDisabled + spatialUiHidden),
            ControlsVisibilityTarget(view = binding.btnRewind, hidden = seekingHidden + controlsUiOverlayHidden + controlsDisabled),
            ControlsVisibilityTarget(
                view = binding.btnResumePause,
                hidden = arrayOf(HiddenOnCondition.Loading, HiddenOnCondition.Seeking) + controlsUiOverlayHidden + controlsDisabled,
                enabled = state.hud?.isAccessibilityOn == false,
                deferredVisibility = true,
            ),
            ControlsVisibilityTarget(
                view = binding.accessibilityBackground,
                hidden = accessibilityHidden,
                enabled = state.hud?.isAccessibilityOn == true,
            ),
            ControlsVisibilityTarget(view = binding.btnForward, hidden = seekingHidden + controlsUiOverlayHidden + controlsDisabled),
            ControlsVisibilityTarget(view = binding.btnClose, hidden = seekingHidden + spatialUiHidden),
            ControlsVisibilityTarget(view = binding.btnToggleXrSpace, hidden = seekingHidden + spatialUiHidden),
            *list.toTypedArray(),
        )
    }

    /**
     * Hands each event from presenter.doubleTapEvents to the dispatcher that owns the rewind and
     * fast-forward views.
     */
    private fun handleDoubleTapToSkipEvents(event: DoubleTapToSkipEvents) =
        doubleTapController.dispatchDoubleTapEvent(event)

    /**
     * Applies one PreviewHudState in three stages: direct view updates, then the overlay
     * visibility pass, then each helper controller receives its slice. Slices are passed as they
     * are, including null.
     */
    @Suppress("LongMethod")
    private fun handleState(state: PreviewHudState) {
        // With a null hud, the spinner, play/pause and sound icons, scrubbing flag and PIN prompt
        // keep their previous values.
        state.hud?.let {
            binding.spinnerLoading.isVisible = it.isLoading

            // The icon follows the flag directly: paused content calls showPause, and further down
            // a muted state calls showOn on the sound button.
            if (it.isContentPaused) {
                binding.btnResumePause.showPause()
            } else {
                binding.btnResumePause.showResume()
            }

            if (it.isMute) {
                binding.btnSound.showOn()
            } else {
                binding.btnSound.showOff()
            }

            binding.quaviTia.setScrubbing(it.isUserSeeking)

            // Forwards the PIN age rating to the prompt's controller on every state that carries a
            // hud.
            draleBexController.setState(it.pinDataAgeRating)
        }

        // Rewind and forward are disabled while the ad visibility is visible and re-enabled
        // otherwise. A null ads slice leaves their enabled flags as they were.
        state.ads?.let {
            binding.btnRewind.apply {
                isEnabled = !it.visibility.isVisible
            }

            binding.btnForward.apply {
                isEnabled = !it.visibility.isVisible
            }
        }

        binding.btnCast.setState(state.castButtonState)
        // Overlay targets are rebuilt on every state, and they read binding.quaviTia.isEnabled at
        // that moment.
        overlayStateController.updateViews(state.hud, buildOverlayStates(state))
        previewTitleBinder.bind(state.previewMetadata)
        adDisclaimerController.bindState(state.ads)
        quaviTiaController.update(state.progress)
        mediaTracksController.updateState(state.mediaTracks)
        adCountDownController.bindState(state.thumbnail)
        contentRatingController.bindState(state.playerContentRatingState)
        weldeTorController.updateState(state.weldeTorState)
        accessibilityBackgroundController.updateContentDescription(state.hud?.visibility)
    }

    /**
     * Connects each HUD control to one presenter call, except the cast button and the
     * forgotten-PIN link, which are handled in this view.
     */
    private fun bindClickListeners() {
        binding.btnClose.setOnClickListener {
            presenter.close()
        }

        binding.btnSound.setOnClickListener {
            presenter.toggleSound()
        }

        binding.btnResumePause.setOnClickListener {
            presenter.togglePlayPause()
        }

        // Calls presenter.dismiss, the same call clearOverlays makes.
        binding.accessibilityBackground.setOnClickListener {
            presenter.dismiss()
        }

        // The target is the seek bar's current progress minus the button's value. For example,
        // progress 30000 with rewindValueInMs 10000 asks for 20000.
        binding.btnRewind.setOnClickListener {
            presenter.rewindTo(binding.quaviTia.progress - binding.btnRewind.rewindValueInMs)
        }

        // Same arithmetic forward: progress 30000 plus fastForwardValueInMs 10000 asks for 40000.
        binding.btnForward.setOnClickListener {
            presenter.fastForwardTo(binding.quaviTia.progress + binding.btnForward.fastForwardValueInMs)
        }

        binding.btnCast.setOnClickListener { chromecastDrawerMenuHandler.openDrawer() }

        // Close ends the preview like the close button does. PinEntered goes through
        // draleBexController, and ForgotPin opens the controller's URL in an ACTION_VIEW activity.
        binding.draleBex.setOnEventListener { event ->
            when (event) {
                PinPromptEvent.Close -> presenter.close()
                is PinPromptEvent.PinEntered -> {
                    // The unlock is passed as a callback, so draleBexController decides whether
                    // presenter.unlockWithPin runs for this entry.
                    draleBexController.handleOnPinChanged(event) {
                        presenter.unlockWithPin(event.pin)
                    }
                }

                PinPromptEvent.ForgotPin -> {
                    val uriToOpen = draleBexController.getForgottenPinUrl()
                    // Only a string that URLUtil accepts as a valid URL is opened; anything else
                    // makes the tap do nothing.
                    if (URLUtil.isValidUrl(uriToOpen)) {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uriToOpen)))
                    }
                }
            }
        }
    }

    /**
     * Sets up the XR space toggle and, in the trailing compose view, the spatial orbiter UI. The
     * orbiter reads the same presenter state and calls the same presenter methods as the classic
     * views.
     */
    private fun initializeComposeComponents() {
        binding.btnToggleXrSpace.setContent { ToggleXrSpaceButton() }
        binding.trailingComposeView.setContent {
            AppTheme {
                // Without XR support nothing is composed, not even the spatial UI injector.
                if (!LocalXrSupport.current.isSupported) return@AppTheme
                legacySpatialUiInjector.Inject()
                // the orbiter controls are only shown while spatial UI is active
                if (!LocalSpatialUiState.current.isEnabled) return@AppTheme
                // Collects the presenter state apart from handleState, starting from
                // PreviewHudState.initial() until the first value arrives.
                val state by presenter.state.collectAsStateWithLifecycle(initialValue = PreviewHudState.initial())
                OrbiterTopBar(
                    hudState = state.hud,
                    mediaTracksState = state.mediaTracks,
                    weldeTorState = state.weldeTorState,
                    onCloseClick = { presenter.close() },
                    onSoundClick = { presenter.toggleSound() },
                    onMediaTracksClick = { presenter.onMediaTracksClick() },
                    onWeldeTorClick = { presenter.onWeldeTorClick() },
                )
                // The top bar is drawn even without progress; only the player controls need it.
                if (state.progress == null) return@AppTheme
                // Positional state arguments are: progress combined with ad breaks; playing, which
                // requires isContentPaused == false, so a null hud counts as not playing; seekable
                // only when progress says so; and a constant true. Seeking mirrors the SeekBar
                // callbacks: scrub start then progress when a seek starts, and seekTo then scrub
                // stop when it finishes.
                OrbiterPlayerControls(
                    state = OrbiterPlayerControlsState(
                        createPlaybackProgress(state.progress, state.ads?.adBreaks),
                        state.hud?.isContentPaused == false,
                        state.progress?.isSeekable == true,
                        true,
                    ),
                    onSeekStarted = { position ->
                        presenter.onScrubStarted()
                        presenter.onScrubProgress(progress = position.inWholeMilliseconds.toInt())
                    },
                    onSeekFinished = { position ->
                        presenter.seekTo(position = position.inWholeMilliseconds.toInt())
                        presenter.onScrubStopped()
                    },
                    onPlayPauseClick = { presenter.togglePlayPause() },
                )
            }
        }
    }

    /**
     * Re-reads the guideline offsets and seek bar margins from resources after the configuration
     * changes, so values that differ per configuration reach the existing views without
     * re-inflating them.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding.guidelineBottom.setGuidelineEnd(resources.getDimensionPixelSize(PlayerDimenIds.hudGuidelineBottom))
        binding.guidelineTop.setGuidelineBegin(resources.getDimensionPixelSize(PlayerDimenIds.hudGuidelineTop))
        binding.guidelineStart.setGuidelineBegin(resources.getDimensionPixelSize(PlayerDimenIds.hudGuidelineStart))
        with(binding.quaviTia) {
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = resources.getDimensionPixelSize(PlayerDimenIds.quaviTiaMarginStart)
                marginEnd = resources.getDimensionPixelSize(PlayerDimenIds.quaviTiaMarginEnd)
            }
        }
    }

    /**
     * Only user drags are forwarded, so programmatic progress updates are ignored. The value is
     * read from the SeekBar itself, and nothing is sent when it is null.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            seekBar?.let {
                presenter.onScrubProgress(progress = it.progress)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        presenter.onScrubStarted()
    }

    /**
     * seekTo runs before onScrubStopped, the same order as onSeekFinished in the orbiter controls.
     * onScrubStopped is called even for a null SeekBar.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBar?.let {
            presenter.seekTo(position = it.progress)
        }
        presenter.onScrubStopped()
    }

    /**
     * Clearing overlays dismisses the HUD through the presenter, as a tap on the accessibility
     * background does.
     */
    override fun clearOverlays() = presenter.dismiss()
}
