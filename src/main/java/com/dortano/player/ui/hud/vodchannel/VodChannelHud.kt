/*
 * Hosts the on-screen controls for VOD channel playback as a ConstraintLayout-based view built
 * over an inflated binding, with one helper controller per area of the layout. The init block
 * collects the presenter's state and double-tap flows for as long as the lifecycle owner lives.
 * Each state is pushed to every controller in handleState, which then rebuilds the visibility
 * rules for the controls through controlsPanel and hands them to a shared
 * ViewVisibilityController. User input (button clicks, seek bar drags and PIN entry events) goes
 * back to the presenter, so the presenter alone decides what the next state looks like. Fold
 * changes and configuration changes only adjust the layout.
 */
package com.dortano.player.ui.hud.vodchannel

import app.hud.HudContentDescriber
import player.ads.ui.AdCountdownPresenter
import app.ads.overlay.AdOverlayView
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import chromecast.ChromecastDrawerMenuHandler
import com.conviva.instrumentation.tracker.ViewInstrumentation
import com.galratec.ui.foldable.FoldingState
import com.galratec.ui.foldable.isFolded
import com.galratec.ui.foldable.observeFolding
import com.dortano.player.ui.R
import com.dortano.player.ui.gestures.doubletap.DoubleTapDispatcher
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvents
import com.dortano.player.ui.hud.core.utils.pin.DraleBexController
import com.dortano.ui.core.extensions.collectIn
import com.dortano.ui.core.extensions.deviceType
import com.dortano.ui.core.extensions.isTablet
import contentrating.ContentRatingController
import app.player.controls.ControlsVisibilityTarget
import app.player.controls.HiddenOnCondition
import app.player.controls.ViewVisibilityController
import databinding.VodChannelHudBinding
import featureflags.FeatureFlag
import app.features.FeatureFlags
import hud.overlay.HudOverlayState
import ui.image.ImageStateBinder
import app.mediatracks.toggle.MediaTracksToggle
import dralebex.DraleBexEvent
import playback.mode.PlaybackMode
import app.quavitia.ThumbnailPresenter
import quavitia.QuaviTiaProgressListener
import app.weldetor.WeldeTorController
import javax.inject.Inject

/**
 * Lint's ViewConstructor check is silenced because the only constructor takes a Context and a
 * LifecycleOwner and no AttributeSet, so this view is created in code, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
class VodChannelHud(
    context: Context,
    lifecycleOwner: LifecycleOwner,
) : VodChannelViewBase(context),
    HudOverlayState,
    SeekBar.OnSeekBarChangeListener,
    DefaultLifecycleObserver {
    /**
     * Reports this HUD as the VodChannel playback mode through the overridden hudType.
     */
    override val hudType: PlaybackMode = PlaybackMode.VodChannel

    @Inject
    lateinit var featureFlags: FeatureFlags

    @Inject
    internal lateinit var vodChannelAssetMetadataControllerFactory: VodChannelAssetMetadataController.Factory

    @Inject
    lateinit var presenter: VodChannelPresenter

    @Inject
    lateinit var accessibilityBackgroundDescriptionControllerFactory: HudContentDescriber.Factory

    @Inject
    lateinit var chromecastDrawerMenuHandler: ChromecastDrawerMenuHandler

    @Inject
    lateinit var draleBexControllerFactory: DraleBexController.Factory

    /**
     * Inflating with this view as parent puts the layout inside the HUD itself. Kotlin runs
     * property initializers in declaration order, so this must stay above every controller below
     * that reads a view from the binding.
     */
    private val binding: VodChannelHudBinding =
        VodChannelHudBinding
            .inflate(LayoutInflater.from(context), this)

    /**
     * Takes the fallback image view and the feature flags, and is fed state.fallbackImage on each
     * state in handleState.
     */
    private val imageFallbackController = ImageStateBinder(
        imageFallback = binding.imageFallback,
        featureFlags = featureFlags,
    )
    /**
     * Built by the injected factory around the metadata view and the channel logo, and bound to
     * state.asset on every state.
     */
    private val assetMetadataController: VodChannelAssetMetadataController =
        vodChannelAssetMetadataControllerFactory.create(
            binding.viewAssetMetadata,
            binding.channelLogo,
        )

    /**
     * This HUD is passed in as seekListener and implements SeekBar.OnSeekBarChangeListener further
     * down. isLiveContent is fixed to false for this HUD.
     */
    private val scrubProgressController: QuaviTiaProgressListener =
        QuaviTiaProgressListener(
            quaviTia = binding.quaviTia,
            progressView = binding.txtProgressDuration,
            seekListener = this,
            isLiveContent = false,
        )

    /**
     * Each callback is a reference to a presenter method, so menu opening, subtitle and audio
     * selection and mute interaction go straight to the presenter, with nothing handled in this
     * view.
     */
    private val mediaTracksController = MediaTracksToggle(
        toggleButton = binding.btnMediaTracks,
        mediaTracksView = binding.viewMediaTracks,
        onOpenMenu = presenter::onMediaTracksClick,
        onSubtitleTrackSelect = presenter::onSubtitleTrackSelected,
        onAudioTrackSelect = presenter::onAudioTrackSelected,
        onMuteClickListener = presenter::onMediaTracksInteraction,
    )
    /**
     * Same wiring as the media tracks toggle: the button and panel come from the binding, and the
     * menu click and capping choice go to the presenter.
     */
    private val weldeTorController = WeldeTorController(
        toggleButton = binding.btnWeldeTor,
        weldeTorView = binding.viewWeldeTor,
        onOpenMenuClick = presenter::onWeldeTorClick,
        onCappingSelected = presenter::onCappingSelected,
    )

    /**
     * Shared by every state update: handleState gives it the controls state together with the
     * targets built by controlsPanel.
     */
    private val playbackOverlayController = ViewVisibilityController()

    /**
     * Works on the same quaviTia view as the progress listener and the thumbnail presenter, and is
     * given state.adState() on each update.
     */
    private val adDisclaimerController = AdCountdownPresenter(
        quaviTia = binding.quaviTia,
        adCountdownDisclaimer = binding.adCountDownDisclaimer,
    )

    private val quaviTiaController: ThumbnailPresenter = ThumbnailPresenter(binding.quaviTia)

    private val contentRatingController = ContentRatingController(binding.contentRatingComposeView)

    /**
     * Receives the events collected from presenter.doubleTapToSkipEvents and drives the two
     * double-tap feedback views.
     */
    private val doubleTapController: DoubleTapDispatcher =
        DoubleTapDispatcher(binding.doubleTapRewindView, binding.doubleTapFastForwardView)

    /**
     * Built around the full-screen accessibility background, whose click is also wired to the back
     * action in bindClickListeners.
     */
    private val accessibilityBackgroundController =
        accessibilityBackgroundDescriptionControllerFactory.create(binding.accessibilityBackground)

    /**
     * Wraps the draleBex view, gets pinDataAgeRating from each controls state, and handles its
     * Confirm events in bindClickListeners.
     */
    private val draleBexController = draleBexControllerFactory.create(binding.draleBex)

    /**
     * Click listeners go on first, then the lifecycle observer, so onPause and onDestroy reach the
     * presenter. Both flows are collected through collectIn against the same lifecycle owner.
     * Folding is observed only when FoldableSupport is enabled; otherwise applyFoldingState never
     * runs and the layout keeps its default constraints.
     */
    init {
        bindClickListeners()
        lifecycleOwner.lifecycle.addObserver(this)
        presenter.state.collectIn(lifecycleOwner) { state -> handleState(state) }
        presenter.doubleTapToSkipEvents.collectIn(lifecycleOwner) { doubleTapEvent ->
            handleDoubleTapToSkipEvents(doubleTapEvent)
        }
        if (featureFlags.isEnabled(FeatureFlag.FoldableSupport)) {
            context.observeFolding { foldingState -> applyFoldingState(foldingState) }
        }
    }

    /**
     * Renders one state by pushing each piece to its view or controller. When controlsState() is
     * null, the apply block is skipped, so the spinner, play/pause, sound, scrubbing and
     * age-rating views keep whatever they last showed.
     */
    private fun handleState(state: VodChannelHudState) {
        state.controlsState()?.apply {
            binding.loadingSpinner.isVisible = isLoading

            if (isPlaying) {
                binding.btnResumePause.showPause()
            } else {
                binding.btnResumePause.showResume()
            }

            if (isMuted) {
                binding.btnSound.showMuted()
            } else {
                binding.btnSound.showUnmuted()
            }

            binding.quaviTia.setScrubbing(isUserSeeking)

            draleBexController.update(pinDataAgeRating)
        }

        // An ad counts as playing when either source says so. For example, with no controls state
        // but a visible ad state, rewind and forward are still disabled.
        val isAdPlaying = state.controlsState()?.isAdPlaying == true ||
            state.adState()?.visibility()?.isVisible == true
        binding.btnRewind.isEnabled = !isAdPlaying
        binding.btnForward.isEnabled = !isAdPlaying

        binding.btnCast.setState(state.castButtonState)

        // The array from controlsPanel is spread into the call's varargs. It is rebuilt on every
        // state, so a rule change shows up on the next emission.
        playbackOverlayController.updateViews(state.controlsState(), *controlsPanel(state))

        adDisclaimerController.bindState(state.adState())

        imageFallbackController.bind(state.fallbackImage)

        assetMetadataController.bind(state.asset)

        scrubProgressController.update(state.progress)

        mediaTracksController.updateState(state.mediaTracks)

        quaviTiaController.bind(state.quaviTiaState())

        contentRatingController.bind(state.contentRating())

        weldeTorController.updateState(state.weldeTorState)

        // Set the TalkBack Description for the HUD Overlays
        accessibilityBackgroundController.updateContentDescription(
            isAccessibilityOn = state.controlsState()?.isAccessibilityOn,
        )
    }

    /**
     * Lists each view with the HiddenOnCondition values that apply to it, built by joining small
     * arrays with +. An empty array adds no condition, and adding Always applies that condition in
     * every case. What each condition does is decided by ViewVisibilityController.
     */
    private fun controlsPanel(state: VodChannelHudState): Array<ControlsVisibilityTarget> {
        val controlsState = state.controlsState()
        val controlsUi = arrayOf(HiddenOnCondition.ControlsUi)
        // The background gets no condition only when there is no controls state or a screen reader
        // is active; in every other case it gets Always.
        val accessibilityHidden: Array<HiddenOnCondition> =
            if (controlsState == null || controlsState.isScreenReaderActive) {
                emptyArray()
            } else {
                arrayOf(HiddenOnCondition.Always)
            }
        val seeking = arrayOf(HiddenOnCondition.Seeking)
        val ad = arrayOf(HiddenOnCondition.Ad)
        val seekingOrAd = seeking + ad
        // Everything is hidden while the controls are not shown
        val hiddenWithControls: Array<HiddenOnCondition> =
            if (controlsState != null && !controlsState.areControlsVisible) {
                arrayOf(HiddenOnCondition.Always)
            } else {
                emptyArray()
            }
        // The media tracks panel carries no condition only while its menu is open; closed or
        // unknown menu state gives Always.
        val mediaTracksHidden: Array<HiddenOnCondition> =
            if (controlsState?.menuState?.isMediaTracksOpen == true) {
                emptyArray()
            } else {
                arrayOf(HiddenOnCondition.Always)
            }
        // The condition is read from the quaviTia view's current isEnabled, so it follows whatever
        // last enabled or disabled that view: disabled gives Always, enabled gives Ad.
        val progressHidden = arrayOf(
            if (!binding.quaviTia.isEnabled) HiddenOnCondition.Always else HiddenOnCondition.Ad,
        ) + controlsUi + hiddenWithControls
        // The cast button shares the seeking and ad rules and is also tied to controls visibility.
        val castHidden = seekingOrAd + hiddenWithControls

        // Adds targets only when WeldeTor is available. If it is not available, both views are
        // hidden directly inside buildList and left out of the targets, so the visibility
        // controller never touches them. When it is available with the menu closed, the button
        // gets Seeking and Ad, and the panel gets Always.
        val weldeTorTargets = buildList {
            if (state.weldeTorState?.isAvailable == true) {
                val weldeTorHidden: Array<HiddenOnCondition> =
                    if (controlsState?.menuState?.isWeldeTorOpen == true) {
                        emptyArray()
                    } else {
                        arrayOf(HiddenOnCondition.Always)
                    }
                add(
                    ControlsVisibilityTarget(
                        view = binding.btnWeldeTor,
                        hiddenOnCondition = seekingOrAd + hiddenWithControls,
                    ),
                )
                add(
                    ControlsVisibilityTarget(
                        view = binding.viewWeldeTor,
                        hiddenOnCondition = weldeTorHidden + hiddenWithControls,
                    ),
                )
            } else {
                binding.btnWeldeTor.isVisible = false
                binding.viewWeldeTor.isVisible = false
            }
        }

        // Read once so the previous and next rules below use the same asset.
        val asset = state.asset
        // The overlay target uses the default conditions. Previous and next get Seeking when
        // hasPrevious or hasNext is true, and Always when it is false or the asset is null. Rewind
        // and forward are also marked disabled when isSkipDisabled is true. Focus goes to
        // play/pause when a screen reader is off and to the accessibility background when it is
        // on; with no controls state, neither asks for focus. The WeldeTor targets, if any, are
        // appended at the end.
        return arrayOf(
            ControlsVisibilityTarget(
                view = binding.viewOverlay,
            ),
            ControlsVisibilityTarget(
                view = binding.quaviTia,
                hiddenOnCondition = ad + controlsUi + hiddenWithControls,
            ),
            ControlsVisibilityTarget(
                view = binding.btnMediaTracks,
                hiddenOnCondition = seekingOrAd + hiddenWithControls,
            ),
            ControlsVisibilityTarget(
                view = binding.btnSound,
                hiddenOnCondition = seeking + hiddenWithControls,
            ),
            ControlsVisibilityTarget(
                view = binding.btnCast,
                hiddenOnCondition = castHidden,
            ),
            ControlsVisibilityTarget(
                view = binding.viewMediaTracks,
                hiddenOnCondition = mediaTracksHidden,
            ),
            ControlsVisibilityTarget(
                view = binding.channelLogo,
                hiddenOnCondition = seekingOrAd + controlsUi,
            ),
            ControlsVisibilityTarget(
                view = binding.viewAssetMetadata.root,
                hiddenOnCondition = seekingOrAd + controlsUi,
            ),
            ControlsVisibilityTarget(
                view = binding.txtProgressDuration,
                hiddenOnCondition = progressHidden,
            ),
            ControlsVisibilityTarget(
                view = binding.btnFullscreen,
                hiddenOnCondition = seeking + controlsUi,
            ),
            ControlsVisibilityTarget(
                view = binding.btnClose,
                hiddenOnCondition = seeking,
            ),
            ControlsVisibilityTarget(
                view = binding.btnPrevious,
                hiddenOnCondition = arrayOf(
                    if (asset?.hasPrevious == true) HiddenOnCondition.Seeking else HiddenOnCondition.Always,
                ) + controlsUi + hiddenWithControls,
            ),
            ControlsVisibilityTarget(
                view = binding.btnRewind,
                hiddenOnCondition = seeking + controlsUi + hiddenWithControls,
                isDisabled = controlsState?.isSkipDisabled == true,
            ),
            ControlsVisibilityTarget(
                view = binding.btnResumePause,
                hiddenOnCondition = arrayOf(HiddenOnCondition.Seeking, HiddenOnCondition.Loading) +
                    controlsUi + hiddenWithControls,
                requestFocus = controlsState != null && !controlsState.isScreenReaderActive,
                keepFocus = true,
            ),
            ControlsVisibilityTarget(
                view = binding.accessibilityBackground,
                hiddenOnCondition = accessibilityHidden,
                requestFocus = controlsState?.isScreenReaderActive == true,
            ),
            ControlsVisibilityTarget(
                view = binding.btnForward,
                hiddenOnCondition = seeking + controlsUi + hiddenWithControls,
                isDisabled = controlsState?.isSkipDisabled == true,
            ),
            ControlsVisibilityTarget(
                view = binding.btnNext,
                hiddenOnCondition = arrayOf(
                    if (asset?.hasNext == true) HiddenOnCondition.Seeking else HiddenOnCondition.Always,
                ) + controlsUi + hiddenWithControls,
            ),
        ) + weldeTorTargets.toTypedArray()
    }

    /**
     * Passes each collected event through to the dispatcher without any change.
     */
    private fun handleDoubleTapToSkipEvents(event: DoubleTapToSkipEvents) {
        doubleTapController.dispatchDoubleTapEvent(event)
    }

    /**
     * Moves the gradient guide and the bottoms of the transport buttons between the folded and
     * unfolded layouts. binding.gradientView is nullable, so a layout without it returns before
     * anything changes.
     */
    private fun applyFoldingState(foldingState: FoldingState) {
        val isFolded = foldingState.isFolded
        val gradientView = binding.gradientView ?: return

        // Update the text constraints
        val titleHeight = if (isFolded) {
            // Converts 32sp to pixels with the display metrics. At a scaled density of 3.0 that
            // gives 96 px, while the unfolded case reads a dimension resource.
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                32f,
                resources.displayMetrics,
            ).toInt()
        } else {
            resources.getDimensionPixelSize(R.dimen.player_dimen_1)
        }

        // Update guidelines
        gradientView.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // Folded puts the guide at 70% of the layout; unfolded puts it at 100%.
            guidePercent = if (isFolded) 0.7f else 1.0f
        }
        // Holds the title view from the metadata layout, whose height is set from titleHeight.
        val constraintLayout = binding.viewAssetMetadata.txtTitle

        constraintLayout.updateLayoutParams<ConstraintLayout.LayoutParams> {
            height = titleHeight
        }

        // The set is cloned after the guide and title updates so it carries them. Cloning first
        // would make applyTo write back the old values.
        val constraintSet = ConstraintSet()
        constraintSet.clone(this@VodChannelHud)
        // Folded anchors the buttons to the bottom of the gradient view; unfolded anchors them to
        // the parent's bottom.
        val bottomToId = if (isFolded) gradientView.id else ConstraintSet.PARENT_ID
        constraintSet.connect(binding.btnNext.id, ConstraintSet.BOTTOM, bottomToId, ConstraintSet.BOTTOM)
        constraintSet.connect(binding.btnForward.id, ConstraintSet.BOTTOM, bottomToId, ConstraintSet.BOTTOM)
        constraintSet.connect(binding.btnRewind.id, ConstraintSet.BOTTOM, bottomToId, ConstraintSet.BOTTOM)
        constraintSet.connect(binding.btnResumePause.id, ConstraintSet.BOTTOM, bottomToId, ConstraintSet.BOTTOM)
        constraintSet.connect(binding.btnPrevious.id, ConstraintSet.BOTTOM, bottomToId, ConstraintSet.BOTTOM)
        // Applies all five new bottom connections to this layout in one step.
        constraintSet.applyTo(this@VodChannelHud)
    }

    /**
     * Each read returns a new single-item list that declares the whole HUD as an OTHER-purpose ad
     * overlay with a fixed label.
     */
    override val adOverlayViewList: List<AdOverlayView>
        get() {
            return listOf(AdOverlayView(this, AdOverlayView.PurposeType.OTHER, "vod channel hud"))
        }

    /**
     * Resources can resolve to different values after a configuration change, so the guidelines
     * and quaviTia margins are read again here. On tablets, rewind and forward are hidden
     * directly, outside the visibility rules.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (deviceType(context).isTablet) {
            binding.btnRewind.isVisible = false
            binding.btnForward.isVisible = false
        }

        binding.guidelineStart.setGuidelineBegin(
            resources.getDimensionPixelSize(R.dimen.player_dimen_4),
        )
        binding.guidelineBottom.setGuidelineEnd(
            resources.getDimensionPixelSize(R.dimen.player_dimen_3),
        )
        binding.guidelineEnd.setGuidelineEnd(
            resources.getDimensionPixelSize(R.dimen.player_dimen_2),
        )

        binding.quaviTia.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            marginStart = resources.getDimensionPixelSize(R.dimen.player_dimen_7)
            marginEnd = resources.getDimensionPixelSize(R.dimen.player_dimen_5)
        }
    }

    /**
     * Ties presenter cleanup to the lifecycle owner's destroy event through the observer
     * registered in init.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        presenter.onDestroy()
    }

    /**
     * Only user drags are sent on; progress set in code arrives with fromUser false and is not
     * echoed to the presenter. The position is read back from the seek bar, which holds the same
     * value as progress.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser && seekBar != null) {
            val position = seekBar.progress
            presenter.onSeek(position)
        }
    }

    /**
     * Marks the start of a user drag so the presenter can report seeking state.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        presenter.onSeekStart()
    }

    /**
     * The final position is sent only when the seek bar is present, but onSeekFinished is always
     * called, so the seeking state still ends if no seek bar is given.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar != null) {
            presenter.onSeekEnd(seekBar.progress)
        }
        presenter.onSeekFinished()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    /**
     * Forwards the pause event to the presenter after the default handling.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        presenter.onPause()
    }

    /**
     * Goes to the same presenter call as the play/pause button, but without the
     * ViewInstrumentation.onClick call the button handler makes.
     */
    override fun onPlayPause() {
        presenter.onPlayPauseClick()
    }

    /**
     * Every button handler except cast records the click through ViewInstrumentation before
     * calling the presenter. For draleBex, Dismiss closes the HUD. Confirm hands the pin change to
     * the controller together with a callback that forwards the pin. ForgottenPin opens the
     * controller's URL in a viewer only when it is non-null and URLUtil accepts it; otherwise it
     * does nothing.
     */
    private fun bindClickListeners() {
        binding.btnClose.setOnClickListener { onCloseClick(it) }
        binding.btnSound.setOnClickListener { onSoundClick(it) }
        binding.btnFullscreen.setOnClickListener { onFullscreenClick(it) }
        binding.btnPrevious.setOnClickListener { onPreviousClick(it) }
        binding.btnNext.setOnClickListener { onNextClick(it) }
        binding.btnRewind.setOnClickListener { onRewindClick(it) }
        binding.btnForward.setOnClickListener { onFastForwardClick(it) }
        binding.btnResumePause.setOnClickListener { onPlayPauseClick(it) }
        binding.accessibilityBackground.setOnClickListener { onBackClick(it) }
        binding.btnCast.setOnClickListener { onChromecastClick() }
        binding.draleBex.setOnEventListener { event ->
            when (event) {
                DraleBexEvent.Dismiss -> presenter.onCloseClick()
                is DraleBexEvent.Confirm -> draleBexController.handleOnPinChanged(event) {
                    presenter.onPinConfirmed(event.pin)
                }

                DraleBexEvent.ForgottenPin -> draleBexController.forgottenPinUrl?.takeIf { url ->
                    URLUtil.isValidUrl(url)
                }?.let { url ->
                    context.startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
                }
            }
        }
    }

    private fun onBackClick(view: View?) {
        ViewInstrumentation.onClick(view)
        presenter.onBackClick()
    }

    private fun onPlayPauseClick(view: View?) {
        ViewInstrumentation.onClick(view)
        presenter.onPlayPauseClick()
    }

    private fun onFullscreenClick(view: View?) {
        ViewInstrumentation.onClick(view)
        presenter.onFullscreenClick()
    }

    private fun onCloseClick(view: View?) {
        ViewInstrumentation.onClick(view)
        presenter.onCloseClick()
    }

    private fun onSoundClick(view: View?) {
        ViewInstrumentation.onClick(view)
        presenter.onSoundClick()
    }

    private fun onPreviousClick(view: View?) {
        ViewInstrumentation.onClick(view)
        presenter.onPreviousClick()
    }

    private fun onNextClick(view: View?) {
        ViewInstrumentation.onClick(view)
        presenter.onNextClick()
    }

    /**
     * The target is the quaviTia view's progress minus the rewind step, for example 30000 − 10000
     * = 20000 ms. The value is passed to the presenter as computed, with no bound check in this
     * method.
     */
    private fun onRewindClick(view: View?) {
        ViewInstrumentation.onClick(view)
        // Use the actual scrub bar progress as the current position
        val currentPos = binding.quaviTia.progress
        val targetPosition = currentPos - binding.btnRewind.getRewindValueInMs()
        presenter.onRewind(targetPosition)
    }

    /**
     * The target is the quaviTia view's progress plus the forward step, for example 30000 + 10000
     * = 40000 ms. No duration cap is applied in this method.
     */
    private fun onFastForwardClick(view: View?) {
        ViewInstrumentation.onClick(view)
        // Use the actual scrub bar progress as the current position
        val currentPos = binding.quaviTia.progress
        val targetPosition =
            currentPos + binding.btnForward.getFastForwardValueInMs()
        presenter.onFastForward(targetPosition)
    }

    /**
     * The cast click goes straight to the drawer handler, without the ViewInstrumentation call the
     * other buttons make.
     */
    private fun onChromecastClick() {
        chromecastDrawerMenuHandler.onClick()
    }
}
