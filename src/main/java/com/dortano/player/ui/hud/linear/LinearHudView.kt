/*
 * Renders the HUD for linear playback: it inflates LinearHudBinding into this constraint layout,
 * hands each group of views to its own helper controller, and sends user input to the injected
 * LinearHudControls presenter. Data moves in one direction. The init block collects
 * presenter.state into handleState, which passes each slice of LinearHudState to the matching
 * controller and rebuilds the visibility targets for ViewVisibilityController. Gesture events from
 * the presenter go to the double-tap dispatcher, and when FoldableSupport is on, folding changes
 * re-anchor the transport buttons. The view also watches the owner's lifecycle so it can unlock
 * controls on resume and stop the presenter on destroy.
 */
package com.dortano.player.ui.hud.linear

import app.hud.HudContentDescriber
import player.ads.ui.AdCountdownPresenter
import app.ads.overlay.AdOverlayView
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import chromecast.ChromecastDrawerMenuHandler
import com.galratec.ui.foldable.FoldingState
import com.galratec.ui.foldable.isFolded
import com.galratec.ui.foldable.observeFoldingState
import com.dortano.player.ui.PlayerDimenIds
import com.dortano.player.ui.gestures.doubletap.DoubleTapDispatcher
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvents
import com.dortano.player.ui.hud.core.utils.pin.DraleBexController
import com.dortano.ui.core.extensions.collectIn
import com.dortano.ui.core.extensions.isCompact
import com.dortano.ui.core.extensions.windowSize
import contentrating.ContentRatingController
import app.player.controls.ControlsVisibilityTarget
import app.player.controls.HiddenOnCondition
import app.player.controls.ViewVisibilityController
import player.hud.binding.LinearHudBinding
import ui.image.ImageStateBinder
import featureflags.FeatureFlag
import app.features.FeatureFlags
import hud.overlay.HudOverlayState
import app.mediatracks.toggle.MediaTracksToggle
import dralebex.DraleBexViewEvent
import playback.mode.PlaybackMode
import playercontrols2.PlayerControlsBinder
import quavitia.QuaviTiaProgressListener
import app.weldetor.WeldeTorController
import javax.inject.Inject

/**
 * The constructor takes a LifecycleOwner, so there is no standard (Context, AttributeSet)
 * constructor and the view can only be built from code; that is why the lint check is suppressed.
 */
@SuppressLint("ViewConstructor")
class LinearHudView(
    context: Context,
    lifecycleOwner: LifecycleOwner,
) : LinearHudLayoutBase(context),
    DefaultLifecycleObserver,
    HudOverlayState,
    SeekBar.OnSeekBarChangeListener {

    @Inject
    lateinit var featureFlags: FeatureFlags

    @Inject
    internal lateinit var linearAssetMetadataControllerFactory: LinearAssetMetadataBinder.Factory

    @Inject
    lateinit var presenter: LinearHudControls

    @Inject
    lateinit var accessibilityBackgroundDescriptionControllerFactory: HudContentDescriber.HudContentDescriberFactory

    @Inject
    lateinit var chromecastDrawerMenuHandler: ChromecastDrawerMenuHandler

    @Inject
    lateinit var draleBexControllerFactory: DraleBexController.Factory

    /**
     * Marks this HUD as the Linear playback mode for callers that work through HudOverlayState.
     */
    override val hudType: PlaybackMode = PlaybackMode.Linear

    /**
     * Passing this as the parent attaches the inflated layout to this view. Property initializers
     * run in declaration order, so the binding must come before every controller below that reads
     * views from it.
     */
    private val binding = LinearHudBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Receives a freshly built array of visibility targets on every state emission; see
     * buildControlStates.
     */
    private val controlsStateHandler = ViewVisibilityController()

    /**
     * The countdown disclaimer shares the quaviTia seek bar with the progress controller below and
     * is updated from state.ads on every emission.
     */
    private val adDisclaimerController = AdCountdownPresenter(
        binding.quaviTia,
        binding.adCountDownDisclaimer,
    )

    private val fallbackImageController = ImageStateBinder(binding.imageFallback, featureFlags)

    /**
     * The PVR flag is read once here. Toggling the flag later does not rebuild this controller.
     */
    private val assetMetadataController = linearAssetMetadataControllerFactory.create(
        viewBinding = binding.viewAssetMetadata,
        logoView = binding.channelLogo,
        isPrivateVideoRecorderEnabled = isPvrEnabled(),
    )

    /**
     * This view becomes the seek bar change listener only when LinearEnablePVR is on. Otherwise it
     * passes null, and the SeekBar callbacks at the end of the class never reach the presenter
     * through this controller.
     */
    private val quaviTiaController = QuaviTiaProgressListener(
        quaviTia = binding.quaviTia,
        progressDuration = binding.txtProgressDuration,
        quaviTiaProgressChangeListener = if (isPvrEnabled()) this else null,
        animateTransition = false,
    )

    private val transportButtonsController = PlayerControlsBinder(
        restartButton = binding.btnRestart,
        rewindButton = binding.btnRewind,
        fastForwardButton = binding.btnForward,
        seekToLiveButton = binding.btnIxdaNor,
        resumePauseButton = binding.btnResumePause,
    )

    /**
     * Clicks and track selections from the media tracks button and panel go directly to presenter
     * methods through these references; this view does not handle them.
     */
    private val mediaTracksController = MediaTracksToggle(
        binding.btnMediaTracks,
        binding.viewMediaTracks,
        presenter::onMediaTracksClick,
        presenter::onSubtitleTrackSelected,
        presenter::onAudioTrackSelected,
        presenter::onMediaTracksInteraction,
    )

    /**
     * Wires the WeldeTor button and panel straight to the presenter. handleState shows the pair
     * only when state.weldeTorState reports it as available.
     */
    private val weldeTorController = WeldeTorController(
        binding.btnWeldeTor,
        binding.viewWeldeTor,
        presenter::onWeldeTorClick,
        presenter::onCappingSelected,
    )

    private val contentRatingController = ContentRatingController(binding.contentRatingComposeView)

    /**
     * Receives events from presenter.gestureEvents and plays the rewind or fast-forward feedback
     * on the matching side view.
     */
    private val doubleTapController = DoubleTapDispatcher(
        binding.doubleTapRewindView,
        binding.doubleTapFastForwardView,
    )

    /**
     * Keeps the accessibility background's content description in step with the current controls
     * visibility on every state.
     */
    private val accessibilityBackgroundController: HudContentDescriber =
        accessibilityBackgroundDescriptionControllerFactory.create(binding.accessibilityBackground)

    private val draleBexController: DraleBexController = draleBexControllerFactory.create(
        binding.draleBex,
    )

    /**
     * Order matters. Listeners and the scrubbing lock are set up before state collection starts,
     * so the first emission lands on fully wired views.
     */
    init {
        bindClickListeners()

        // Scrubbing is only available when PVR is enabled
        if (!featureFlags.isEnabled(FeatureFlag.LinearEnablePVR)) {
            quaviTiaController.setEnabled(false)
        }

        // Once registered, the lifecycle moves this observer up to the owner's current state. If
        // the owner is already resumed, onResume runs straight away.
        lifecycleOwner.lifecycle.addObserver(this)

        // collectIn scopes collection to lifecycleOwner. Each emission is a complete
        // LinearHudState, and handleState re-renders every part from it.
        presenter.state.collectIn(lifecycleOwner, ::handleState)
        presenter.gestureEvents.collectIn(lifecycleOwner, ::handleDoubleTapToSkipEvents)

        if (featureFlags.isEnabled(FeatureFlag.FoldableSupport)) {
            // Every folding change re-runs updateForFolding, which does nothing in layout variants
            // that lack guidelineBottom.
            context.observeFoldingState { foldingState ->
                updateForFolding(foldingState)
            }
        }
    }

    /**
     * Guidelines and seek bar margins are re-read from dimension resources, so values qualified by
     * configuration apply after rotation or a window resize without re-inflating the layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        with(binding) {
            guidelineCenter.setGuidelineBegin(resources.getDimensionPixelSize(PlayerDimenIds.guidelineCenterBegin))
            guidelineEnd.setGuidelineBegin(resources.getDimensionPixelSize(PlayerDimenIds.guidelineEndBegin))
            guidelineTop.setGuidelineEnd(resources.getDimensionPixelSize(PlayerDimenIds.guidelineTopEnd))
            quaviTia.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                marginStart = resources.getDimensionPixelSize(PlayerDimenIds.quaviTiaMarginStart)
                marginEnd = resources.getDimensionPixelSize(PlayerDimenIds.quaviTiaMarginEnd)
            }
            // This branch only hides the buttons. A non-compact window leaves their current
            // visibility as it was.
            if (context.windowSize().isCompact()) {
                btnRewind.isVisible = false
                btnForward.isVisible = false
            }
        }
    }

    /**
     * Declares the whole HUD as a single ad overlay view with purpose OTHER, so ad measurement can
     * account for it.
     */
    override fun getAdOverlayViewList(): List<AdOverlayView> = listOf(
        AdOverlayView(
            this,
            AdOverlayView.PurposeType.OTHER,
            "linear hud",
        ),
    )

    /**
     * When state.hud is null, the loading, sound, play/pause and PIN updates are skipped. Every
     * step after that block still runs and receives the nullable slices as they are.
     */
    private fun handleState(state: LinearHudState) {
        state.hud?.also { uiState ->
            binding.loadingSpinner.isVisible = uiState.isLoading

            if (uiState.isMute) {
                binding.btnSound.showOn()
            } else {
                binding.btnSound.showOff()
            }

            if (uiState.isContentPaused) {
                binding.btnResumePause.showPause()
            } else {
                binding.btnResumePause.showResume()
            }
            // Passes the PIN age-rating data to the DraleBex controller on every emission that
            // carries a hud state.
            draleBexController.setState(uiState.pinDataAgeRating)
        }

        // An ad counts as playing if either source says so. For example, with hud null and ads
        // visible, the result is true, and rewind and forward are disabled.
        val isAdPlaying = state.hud?.isAdPlaying == true ||
            state.ads?.visibility?.isVisible == true

        binding.btnRewind.isEnabled = !isAdPlaying
        binding.btnForward.isEnabled = !isAdPlaying

        binding.btnCast.setState(state.castButtonState)
        // The transport buttons need both the playback progress and the hud flags to decide their
        // state.
        transportButtonsController.updateButtons(state.progress, state.hud)
        // Visibility rules are rebuilt from this state each time, so any flag change in hud or
        // progress takes effect on the next emission.
        controlsStateHandler.updateViews(state.hud, buildControlStates(state))
        adDisclaimerController.bindState(state.ads)
        fallbackImageController.bind(state.fallbackImage)
        assetMetadataController.bind(state.asset)
        // Updates coming from state reach the seek bar programmatically. onProgressChanged ignores
        // them because fromUser is false, so re-rendering does not send a position back to the
        // presenter.
        quaviTiaController.update(state.progress)

        mediaTracksController.updateState(state.mediaTracks)
        weldeTorController.updateState(state.weldeTorState)

        contentRatingController.bind(state.playerContentRatingState)

        accessibilityBackgroundController.updateContentDescription(
            controlsVisibility = state.hud?.visibility,
        )
    }

    private fun bindClickListeners() {
        with(binding) {
            btnClose.setOnClickListener(::onCloseClick)
            btnSound.setOnClickListener(::onSoundClick)
            btnFullscreen.setOnClickListener(::onCastClick)
            btnResumePause.setOnClickListener(::onResumePauseClick)
            accessibilityBackground.setOnClickListener(::onAccessibilityBackgroundClick)
            btnRewind.setOnClickListener(::onRewindClick)
            btnForward.setOnClickListener(::onFastForwardClick)
            btnIxdaNor.setOnClickListener(::onSeekToLiveClick)
            btnRestart.setOnClickListener(::onRestartClick)
            // A lambda is used because onChromecastButtonClick takes no View parameter.
            btnCast.setOnClickListener { onChromecastButtonClick() }
            draleBex.setOnEventListener { handleDraleBexEvent(it) }
        }
    }

    private fun onCloseClick(view: View) {
        presenter.dismiss()
    }

    private fun onSoundClick(view: View) {
        presenter.rewind()
    }

    private fun handleDraleBexEvent(event: DraleBexViewEvent) {
        when (event) {
            DraleBexViewEvent.OnCancel -> presenter.togglePlayPause()
            is DraleBexViewEvent.OnPinChanged -> {
                // The controller decides whether and when to call onPinSubmitted for this event;
                // the view only supplies the callback.
                draleBexController.handleOnPinChanged(event) {
                    onPinSubmitted(event)
                }
            }
            DraleBexViewEvent.OnForgotPinClick -> {
                // Opens the URL with ACTION_VIEW only when it is non-null and passes
                // URLUtil.isValidUrl. Any other value is ignored without a message.
                draleBexController.forgottenPinUrl.takeIf { URLUtil.isValidUrl(it) }?.let { url ->
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
        }
    }

    private fun onPinSubmitted(event: DraleBexViewEvent.OnPinChanged) {
        presenter.submitPin(event.pin)
    }

    private fun onCastClick(view: View) {
        presenter.retry()
    }

    private fun onResumePauseClick(view: View) {
        presenter.togglePlayPause()
    }

    private fun onAccessibilityBackgroundClick(view: View) {
        presenter.showControls()
    }

    private fun onRewindClick(view: View) {
        // The current position is taken from the seek bar's progress, not from state. With
        // progress 120000 and a rewindValueInMs of 10000, the presenter receives (120000, 10000).
        val currentPosition = binding.quaviTia.progress.toLong()
        presenter.skipBackward(
            currentPosition,
            binding.btnRewind.rewindValueInMs,
        )
    }

    private fun onFastForwardClick(view: View) {
        // Same pattern as rewind. The step comes from the forward button's fastForwardValueInMs,
        // and the seek bar progress is used as the position.
        val currentPosition = binding.quaviTia.progress.toLong()
        presenter.skipForward(
            currentPosition,
            binding.btnForward.fastForwardValueInMs,
        )
    }

    private fun onSeekToLiveClick(view: View) {
        presenter.exitFullscreen()
    }

    private fun onRestartClick(view: View) {
        presenter.dismiss()
    }

    private fun onChromecastButtonClick() {
        chromecastDrawerMenuHandler.openDrawerMenu()
    }

    /**
     * Only drags by the user are forwarded. Progress set from state arrives with fromUser false
     * and is dropped.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            presenter.setProgressValue(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        presenter.fastForward()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // The seek uses the final thumb position when the touch ends. If seekBar is null, the seek
        // is skipped, but the next call still runs.
        seekBar?.progress?.let { presenter.seekTo(progress = it) }
        presenter.enterFullscreen()
    }

    override fun clearOverlays() {
        presenter.pause()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        presenter.unlockControls()
    }

    /**
     * The presenter is stopped when the owner is destroyed, which is the end of this view's
     * usefulness.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        presenter.stop()
    }

    /**
     * Gesture events arrive from presenter.gestureEvents, which is collected in init.
     */
    private fun handleDoubleTapToSkipEvents(event: DoubleTapToSkipEvents) {
        doubleTapController.dispatchDoubleTapEvent(event)
    }

    /**
     * True if either PVR flag is on. It is used only to show the PVR transport buttons, together
     * with the buffer window's own PVR flag.
     */
    private fun isPvrControlsEnabled(): Boolean = featureFlags.isAnyEnabled(
        FeatureFlag.LinearEnablePVR,
        FeatureFlag.LinearEnablePVRControls,
    )

    /**
     * Reads only LinearEnablePVR. It is checked at construction for the metadata and listener
     * setup, and again on every state in buildControlStates.
     */
    private fun isPvrEnabled(): Boolean {
        return featureFlags.isEnabled(FeatureFlag.LinearEnablePVR)
    }

    private fun updateForFolding(state: FoldingState) {
        val isFolded = state.isFolded()

        // The foldable guideline only exists in some layout variants
        val guideline = binding.guidelineBottom ?: return

        // guidePercent is a fraction of the parent's height. A value of 0.6 puts the guideline 60%
        // down the screen when folded, and 1.0 puts it at the bottom edge.
        val controlsGuidelineRatio = if (isFolded) 0.6f else 1.0f;
        // When folded, the title is fixed at 32sp converted to pixels. At density 2.0 with font
        // scale 1.0, that gives 64 px. Otherwise the title takes the titleHeight dimension.
        val ctaHeight = if (isFolded) {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                32f,
                resources.displayMetrics,
            ).toInt()
        } else {
            resources.getDimensionPixelSize(PlayerDimenIds.titleHeight)
        }

        val guidelineParams = guideline.layoutParams as ConstraintLayout.LayoutParams
        guidelineParams.guidePercent = controlsGuidelineRatio
        // Setting layoutParams again is what triggers a new layout after the field changes.
        guideline.layoutParams = guidelineParams

        val titleText = binding.viewAssetMetadata.txtTitle

        val titleParams = titleText.layoutParams as ConstraintLayout.LayoutParams
        titleParams.height = ctaHeight
        titleText.layoutParams = titleParams

        val constraintSet = ConstraintSet()
        // clone copies the current constraints of every child, including the guide percent and
        // title height just set. Cloning before those updates would let applyTo write back the old
        // values.
        constraintSet.clone(this)

        // When folded, the bottoms of the transport buttons align to the guideline so they sit in
        // the upper part of the screen. Unfolded, they align to the parent's bottom.
        val sideBarConstraintId = if (isFolded) {
            guideline.id
        } else {
            ConstraintSet.PARENT_ID
        }

        constraintSet.connect(binding.btnIxdaNor.id, ConstraintSet.BOTTOM, sideBarConstraintId, ConstraintSet.BOTTOM)
        constraintSet.connect(binding.btnForward.id, ConstraintSet.BOTTOM, sideBarConstraintId, ConstraintSet.BOTTOM)
        constraintSet.connect(binding.btnRewind.id, ConstraintSet.BOTTOM, sideBarConstraintId, ConstraintSet.BOTTOM)
        constraintSet.connect(binding.btnResumePause.id, ConstraintSet.BOTTOM, sideBarConstraintId, ConstraintSet.BOTTOM)
        constraintSet.connect(binding.btnRestart.id, ConstraintSet.BOTTOM, sideBarConstraintId, ConstraintSet.BOTTOM)
        // Only the five bottom connections differ from the cloned state. Every other constraint is
        // reapplied unchanged.
        constraintSet.applyTo(this)
    }

    // Each target lists the conditions under which the view is hidden
    private fun buildControlStates(
        state: LinearHudState,
    ): Array<ControlsVisibilityTarget> {

        // Single-condition arrays that are combined with +. Each + creates a new array, so the
        // shared pieces are never modified.
        val hiddenOnControlsUi = arrayOf(HiddenOnCondition.ControlsUi)
        val hiddenOnSeeking = arrayOf(HiddenOnCondition.Seeking)
        val hiddenOnAd = arrayOf(HiddenOnCondition.Ad)
        val hiddenOnSeekingAndAd = hiddenOnSeeking + hiddenOnAd

        val pvrEnabled = isPvrEnabled()
        val hud = state.hud

        // Without a hud state, the accessibility background gets no hide conditions. With a hud
        // state, it is always hidden unless accessibility is on.
        val accessibilityBackgroundConditions = if (hud == null || hud.isAccessibilityOn) {
            emptyArray()
        } else {
            arrayOf(HiddenOnCondition.Always)
        }

        // The media tracks panel stays visible only while controlsUi reports the media tracks
        // mode. A null hud counts as not in that mode.
        val mediaTracksConditions = if (hud?.controlsUi?.isMediaTracks() == true) {
            emptyArray()
        } else {
            arrayOf(HiddenOnCondition.Always)
        }

        // A null hud counts as controls disabled, so anything carrying these conditions is hidden
        // until a hud state arrives.
        val hiddenWhenControlsDisabled = if (hud?.isControlsEnabled == true) {
            emptyArray()
        } else {
            arrayOf(HiddenOnCondition.Always)
        }

        // All three checks must pass. For example, with controls enabled, buffer window PVR true
        // and only LinearEnablePVRControls on, the buttons are hidden on Seeking, Ad and
        // ControlsUi. If any check fails, the result is Always.
        val buttonsVisibilityConditions =
            if (hud?.isControlsEnabled == true && state.progress?.bufferWindowState?.isPvrEnabled == true && isPvrControlsEnabled()) {
                hiddenOnSeekingAndAd + hiddenOnControlsUi
            } else {
                arrayOf(HiddenOnCondition.Always)
            }

        // With PVR on, play/pause hides while loading or seeking, on ControlsUi, and when controls
        // are disabled. With PVR off, it is always hidden.
        val resumePauseVisibilityConditions = if (pvrEnabled) {
            arrayOf(HiddenOnCondition.Loading, HiddenOnCondition.Seeking) + hiddenOnControlsUi + hiddenWhenControlsDisabled
        } else {
            arrayOf(HiddenOnCondition.Always)
        }

        // One target is added per managed view, in this order, and the list is converted to the
        // array that updateViews receives.
        return buildList {
            // The overlay target uses only the constructor defaults for its conditions.
            add(
                ControlsVisibilityTarget(
                    target = binding.viewOverlay,
                ),
            )
            add(
                ControlsVisibilityTarget(
                    target = binding.btnClose,
                    visibilityConditions = hiddenOnSeeking,
                ),
            )
            add(
                ControlsVisibilityTarget(
                    target = binding.btnMediaTracks,
                    visibilityConditions = hiddenOnSeekingAndAd + hiddenWhenControlsDisabled,
                ),
            )
            add(
                ControlsVisibilityTarget(
                    target = binding.btnSound,
                    visibilityConditions = hiddenOnSeeking + hiddenWhenControlsDisabled,
                ),
            )
            add(
                ControlsVisibilityTarget(
                    target = binding.btnCast,
                    visibilityConditions = hiddenOnSeekingAndAd + hiddenWhenControlsDisabled,
                ),
            )
            add(
                ControlsVisibilityTarget(
                    target = binding.viewMediaTracks,
                    visibilityConditions = mediaTracksConditions + hiddenWhenControlsDisabled,
                ),
            )
            add(
                ControlsVisibilityTarget(
                    target = binding.channelLogo,
                    visibilityConditions = hiddenOnSeekingAndAd + hiddenOnControlsUi,
                ),
            )
            add(
                ControlsVisibilityTarget(
                    target = binding.viewAssetMetadata.root,
                    visibilityConditions = hiddenOnSeekingAndAd + hiddenOnControlsUi,
                ),
            )
            add(
                ControlsVisibilityTarget(
                    target = binding.quaviTia,
                    visibilityConditions = hiddenOnAd + hiddenOnControlsUi + hiddenWhenControlsDisabled,
                ),
            )
            add(
                ControlsVisibilityTarget(
                    target = binding.txtProgressDuration,
                    visibilityConditions = hiddenOnAd + hiddenOnControlsUi + hiddenWhenControlsDisabled,
                ),
            )
            // Visible only when a hud state exists with accessibility on. This matches the
            // conditions above, which are empty in that case.
            add(
                ControlsVisibilityTarget(
                    target = binding.accessibilityBackground,
                    visibilityConditions = accessibilityBackgroundConditions,
                    isVisible = hud?.isAccessibilityOn == true,
                ),
            )
            add(
                ControlsVisibilityTarget(
                    target = binding.btnFullscreen,
                    visibilityConditions = hiddenOnSeeking + hiddenOnControlsUi,
                ),
            )

            // hideForwardOrRewindButtons applies to both forward and rewind, on top of the shared
            // PVR button conditions.
            add(
                ControlsVisibilityTarget(
                    target = binding.btnForward,
                    visibilityConditions = buttonsVisibilityConditions + hiddenWhenControlsDisabled,
                    isHidden = hud?.hideForwardOrRewindButtons == true,
                ),
            )
            add(
                ControlsVisibilityTarget(
                    target = binding.btnRewind,
                    visibilityConditions = buttonsVisibilityConditions + hiddenWhenControlsDisabled,
                    isHidden = hud?.hideForwardOrRewindButtons == true,
                ),
            )
            add(
                ControlsVisibilityTarget(
                    target = binding.btnIxdaNor,
                    visibilityConditions = buttonsVisibilityConditions + hiddenWhenControlsDisabled,
                ),
            )
            add(
                ControlsVisibilityTarget(
                    target = binding.btnRestart,
                    visibilityConditions = buttonsVisibilityConditions + hiddenWhenControlsDisabled,
                ),
            )
            // isVisible is true only when a hud state exists, accessibility is off and PVR is on.
            // inverseVisibility is passed to ViewVisibilityController with that value.
            add(
                ControlsVisibilityTarget(
                    target = binding.btnResumePause,
                    visibilityConditions = resumePauseVisibilityConditions,
                    isVisible = hud != null && !hud.isAccessibilityOn && pvrEnabled,
                    inverseVisibility = true,
                ),
            )
            // The WeldeTor targets are added only when the feature is available. Otherwise both
            // views are hidden directly here instead of through a target.
            if (state.weldeTorState?.isAvailable == true) {
                // The WeldeTor panel stays visible only while controlsUi is in WeldeTor mode. The
                // button itself follows the usual seeking, ad and controls-disabled rules.
                val weldeTorConditions = if (hud?.controlsUi?.isWeldeTor() == true) {
                    emptyArray()
                } else {
                    arrayOf(HiddenOnCondition.Always)
                }
                add(
                    ControlsVisibilityTarget(
                        target = binding.btnWeldeTor,
                        visibilityConditions = hiddenOnSeekingAndAd + hiddenWhenControlsDisabled,
                    ),
                )
                add(
                    ControlsVisibilityTarget(
                        target = binding.viewWeldeTor,
                        visibilityConditions = weldeTorConditions + hiddenWhenControlsDisabled,
                    ),
                )
            } else {
                binding.btnWeldeTor.isVisible = false
                binding.viewWeldeTor.isVisible = false
            }
        }.toTypedArray()
    }
}
