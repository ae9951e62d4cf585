/*
 * Hosts a channel player screen: it attaches a shared player view, wires its buttons and playback
 * callbacks to LegacyChannelsViewModel, and redraws itself from the view model's streams.
 * Lifecycle order matters here. onViewCreated binds clicks and observers, onStart attaches the
 * player container and listeners, onResume re-adds the player view if it was detached, and onStop
 * and onDestroy stop and release playback. Layout changes use ConstraintSet: a fixed
 * tablet-landscape tweak and, behind a feature flag, constraints rebuilt whenever the foldable
 * state changes. View model state toggles the loading indicator and an error panel whose image
 * depends on orientation.
 */
package com.dortano.feature.channels.ui.legacy

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.viewModels
import androidx.transition.TransitionManager
import app.appinfo.DeviceInfo
import app.appinfo.ScreenInfo
import app.appinfo.isLandscape
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.ui.size.Percent
import app.ui.window.viewBinding
import drawermenuapi.ChromecastDrawerMenuHandler
import coil3.load
import com.galratec.ui.foldable.FoldableState as FoldingState
import com.galratec.ui.foldable.isSeparating
import com.galratec.ui.foldable.isTablet
import com.galratec.ui.foldable.startFoldableListener
import com.dortano.analytics.bramevan.ui.view.ViewImpressionTracker
import com.dortano.analytics.bramevan.ui.view.ImpressionViewportProvider
import com.dortano.feature.accessibility.ui.extensions.createAndroidAccessibilityManager
import com.dortano.feature.accessibility.ui.extensions.setAccessibilityEventListener
import com.dortano.feature.channels.ui.ChannelsNavEvent
import com.dortano.feature.channels.ui.ChannelsResourceIds
import com.dortano.feature.channels.ui.ChannelsThemeResources
import com.dortano.feature.channels.ui.databinding.ChannelsRefactorFragmentBinding
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.ui.main.view.PlayerViewContract
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.core.extensions.getOrientation
import com.dortano.ui.core.extensions.isLandscapeOrientation
import com.dortano.ui.core.extensions.observe
import com.dortano.ui.labels.Labels
import fragment.transitions.clearTransitions
import app.imageloader.LogoImageRequestBuilder
import permission.PermissionRequester
import playback.events.PlaybackProgressListener
import playback.events.PlaybackStateListener
import playback.session2.PlaybackState
import java.time.Instant
import javax.inject.Inject

public class LegacyChannelsFragment : LegacyLorbeRioHiltFragment(ChannelsThemeResources.themeResId) {
    @Inject
    internal lateinit var labelFormatter: Labels

    @Inject
    internal lateinit var deviceInfo: DeviceInfo

    @Inject
    internal lateinit var configurationInfo: ScreenInfo

    @Inject
    internal lateinit var playerViewManager: PlayerViewContract

    @Inject
    internal lateinit var impressionListener: ViewImpressionTracker.Factory

    /**
     * Injected lazily, so the drawer handler is only resolved the first time the cast button is
     * clicked.
     */
    @Inject
    internal lateinit var chromecastDrawerMenuHandler: dagger.Lazy<ChromecastDrawerMenuHandler>

    @Inject
    internal lateinit var impressionTracker: ImpressionViewportProvider

    @Inject
    internal lateinit var requestPermissionHandler: PermissionRequester

    @Inject
    internal lateinit var sessionTracker: ChannelsLegacyContract

    @Inject
    internal lateinit var navigator: NavigationHandler<ChannelsNavEvent>

    @Inject
    internal lateinit var featureFlags: FeatureFlags

    /**
     * Created in onViewCreated before the UI event observer is registered, so applyState always
     * finds it non-null while the view exists.
     */
    private var viewHolder: ChannelPlayerControls? = null
    private val binding: ChannelsRefactorFragmentBinding by viewBinding(ChannelsRefactorFragmentBinding::bind)
    private val viewModel: LegacyChannelsViewModel by viewModels()

    /**
     * On tablets in landscape the gradient is hidden only while the hosting activity is in
     * picture-in-picture. If there is no context, findActivity returns null, so the gradient stays
     * visible and transitions are cleared.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (deviceInfo.screenSize == DeviceInfo.ScreenClass.Tablet && configurationInfo.isLandscape) {
            binding.gradientLandTablet.visibility = if (context.findActivity()?.isInPictureInPictureMode == true) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        if (context.findActivity()?.isInPictureInPictureMode != true) {
            clearTransitions()
        }
    }

    /**
     * Releases the player manager before the superclass teardown, after onStop has already stopped
     * playback.
     */
    override fun onDestroy() {
        playerViewManager.release()
        super.onDestroy()
    }

    /**
     * Cancels pending work and autoplay so neither continues while the screen is in the
     * background. The display flag set to true here is set back to false in onResume.
     */
    override fun onPause() {
        viewModel.cancelPendingJob()
        viewModel.cancelAutoplay()
        viewModel.setBrazeDisplay(true)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // The player view is shared through playerViewManager and may still be attached elsewhere.
        // Android rejects adding a view that already has a parent, so it is only re-added when
        // detached.
        if (playerViewManager.playerView.parent == null) {
            binding.containerPlayer.addView(playerViewManager.playerView)
            playerViewManager.attachContainer(binding.containerPlayer)
        }

        viewModel.setBrazeDisplay(false)
        viewModel.updateUserEntitlements()
        viewModel.onScreenResumed()
    }

    /**
     * Runs on every start. It reattaches the container, registers playback listeners again, and
     * hands the view model the controls it shows or hides.
     */
    override fun onStart() {
        super.onStart()
        playerViewManager.attachContainer(binding.containerPlayer)
        observePlayback()
        viewModel.setVideoControlViews(
            listOf(
                binding.btnCast,
                binding.btnSound,
                binding.btnFullscreen,
                binding.gradient,
                binding.loading,
            ),
        )
    }

    override fun onStop() {
        playerViewManager.playerView.stopPlayback()
        super.onStop()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        bindClickListeners()
        // The tap listener is installed only when the accessibility manager reports isSynced. A
        // tap then cancels autoplay through cancelAutoplay(true).
        context?.createAndroidAccessibilityManager()?.let { manager ->
            if (manager.isSynced) {
                binding.root.setAccessibilityEventListener {
                    onAccessibilityTapped()
                }
            }
        }
        binding.channelsGuideSections.apply {
            visibility = View.VISIBLE
            navigator = this@LegacyChannelsFragment.navigator
        }

        if (deviceInfo.screenSize == DeviceInfo.ScreenClass.Tablet && configurationInfo.isLandscape) {
            applyTabletLayout()
        }

        viewHolder = ChannelPlayerControls(
            binding.btnSound,
            binding.btnFullscreen,
            binding.btnPlayOnChromecast,
            binding.btnCast,
            binding.gradient,
            listOf(
                binding.channelsGuideSections,
            ),
        )
        // All three observers are tied to viewLifecycleOwner, so updates stop once the view is
        // destroyed.
        viewModel.getUiEvents().observe(viewLifecycleOwner) { state ->
            viewHolder?.applyState(state)
        }

        viewModel.navigationEvents.observe(viewLifecycleOwner) { state ->
            handleState(state)
        }

        viewModel.lorbeRioStateFlow.observe(viewLifecycleOwner) { handleEvent(it) }

        // The foldable listener is started only when the flag is on. Each new folding state
        // rebuilds the guide and player constraints.
        if (featureFlags.isEnabled(FeatureFlag.FoldableSupport)) {
            // Start listening to folding events, once view is created
            context?.let {
                startFoldableListener(it) { foldingState ->
                    onFoldableStateChanged(foldingState)
                }
            }
        }
    }

    /**
     * Clones the root's current constraints, moves resourceIdK's top edge off and pins its bottom
     * to resourceIdE's top, then sets its dimension ratio. beginDelayedTransition has to run
     * before applyTo so the change animates.
     */
    private fun applyTabletLayout() {
        ConstraintSet().apply {
            clone(binding.root)
            connect(
                ChannelsResourceIds.resourceIdK,
                ConstraintSet.BOTTOM,
                ChannelsResourceIds.resourceIdE,
                ConstraintSet.TOP,
            )
            clear(ChannelsResourceIds.resourceIdK, ConstraintSet.TOP)
            setDimensionRatio(ChannelsResourceIds.resourceIdK, "6")
            TransitionManager.beginDelayedTransition(binding.root)
            applyTo(binding.root)
        }
    }

    private fun bindClickListeners() {
        binding.apply {
            btnSound.setOnClickListener { onSoundClicked() }
            btnFullscreen.setOnClickListener { onFullscreenClicked() }
            btnPlayOnChromecast.setOnClickListener { onChromecastClicked() }
            btnCast.setOnClickListener { openChromecastDrawer() }
        }
    }

    private fun onSoundClicked() {
        viewModel.onClose()
    }

    private fun onFullscreenClicked() {
        viewModel.onFullscreenClick()
    }

    private fun onChromecastClicked() {
        viewModel.reapplySelectedChannel()
    }

    private fun openChromecastDrawer() {
        chromecastDrawerMenuHandler.get().open()
    }

    private fun onAccessibilityTapped() {
        viewModel.cancelAutoplay(true)
    }

    private fun onFoldableStateChanged(foldingState: FoldingState) {
        applyFoldingState(foldingState)
    }

    /**
     * The permission requester is invoked directly. If the resolved activity is not a
     * ComponentActivity, null is passed. onLocationRequest is the completion callback.
     */
    private fun handleEvent(event: LegacyChannelsEvent) {
        when (event) {
            is LegacyChannelsEvent.RequestLocationPermission -> {
                requestPermissionHandler(
                    permission = Manifest.permission.ACCESS_COARSE_LOCATION,
                    activity = context.findActivity() as? ComponentActivity,
                ) { viewModel.onLocationRequest() }
            }
        }
    }

    private fun applyFoldingState(foldingState: FoldingState) {
        // Folding callbacks can arrive after the view is gone, and binding refers to that view, so
        // the update is skipped in that case.
        if (view == null) return

        ConstraintSet().apply {
            clone(binding.controlsLayout)
            // Order matters: the guide changes only edit the set, and applyPlayerConstraints ends
            // with applyTo, which commits both sets of changes to controlsLayout.
            applyGuideConstraints(foldingState)
            applyPlayerConstraints(foldingState)
        }
    }

    private fun ConstraintSet.applyGuideConstraints(foldingState: FoldingState) {
        clear(binding.channelsGuideSections.id, ConstraintSet.TOP)

        // The guide sections hang below a different anchor. A separating fold puts them under the
        // bottom guideline. Otherwise a tablet uses leftGuideline, or rightGuideline when the
        // layout has no left one. Any other device puts them under the player container.
        val destId = when {
            foldingState.isSeparating() -> binding.bottomGuideline.id
            resources.isTablet(context) -> {
                binding.leftGuideline?.id ?: binding.rightGuideline.id
            }
            else -> binding.containerPlayer.id
        }
        connect(binding.channelsGuideSections.id, ConstraintSet.TOP, destId, ConstraintSet.BOTTOM)
    }

    private fun ConstraintSet.applyPlayerConstraints(foldingState: FoldingState) {
        val useGuidelines = resources.isTablet(context)
        val separating = foldingState.isSeparating()

        // Whenever the fold separates, the player's bottom is pinned to the top of rightGuideline,
        // whether or not the device counts as a tablet. Otherwise the bottom constraint is
        // removed.
        when {
            separating && useGuidelines -> connect(
                binding.containerPlayer.id,
                ConstraintSet.BOTTOM,
                binding.rightGuideline.id,
                ConstraintSet.TOP,
            )
            separating -> connect(
                binding.containerPlayer.id,
                ConstraintSet.BOTTOM,
                binding.rightGuideline.id,
                ConstraintSet.TOP,
            )
            !separating && useGuidelines -> clear(binding.containerPlayer.id, ConstraintSet.BOTTOM)
            else -> clear(binding.containerPlayer.id, ConstraintSet.BOTTOM)
        }
        applyTo(binding.controlsLayout)
    }

    /**
     * Runs on every state emission, so the error panel is shown or hidden again each time,
     * including when the error clears.
     */
    private fun handleState(state: LegacyChannelsState) {
        if (state.isLoading) {
            binding.loading.show()
        } else {
            binding.loading.hide()
        }

        val error = state.error
        renderErrorState(error)
    }

    /**
     * Only a CtaNotification shows the panel. A null error or any other AssetType hides it.
     */
    private fun renderErrorState(error: AssetType?) {
        if (error is AssetType.CtaNotification) {
            binding.infoPanel.container.visibility = View.VISIBLE

            // Landscape picks the 16x9 background and any other orientation the 1x1 one.
            val url = if (context.getOrientation().isLandscapeOrientation()) {
                error.backgrounds.url16x9
            } else {
                error.backgrounds.url1x1
            }

            binding.infoPanel.imgErrorStateOverlayBg.apply {
                // With the Coil flag on, the image is center-cropped and loaded through Coil.
                // Otherwise LogoImageRequestBuilder loads the same url with a Percent(100)
                // listener.
                if (featureFlags.isEnabled(FeatureFlag.Coil)) {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    load(url)
                } else {
                    LogoImageRequestBuilder(this).apply {
                        this.url = url
                        listener = Percent(100)
                    }.load()
                }
            }

            binding.infoPanel.text.text = error.text
        } else {
            binding.infoPanel.container.visibility = View.GONE
        }
    }

    /**
     * Progress updates feed the linear player state. When playback ends the view model refreshes.
     * A stopped session reports its origin, duration and position; its status is not forwarded.
     */
    private fun observePlayback() {
        playerViewManager.playerView.setPlaybackListeners(
            object : PlaybackProgressListener {
                override fun onProgress(
                    duration: Instant,
                    isLive: Boolean?,
                ) {
                    viewModel.updateLinearPlayerState(duration, isLive)
                }
            },
            object : PlaybackStateListener {
                override fun onEnd() {
                    viewModel.refresh()
                }

                override fun onPlaybackStopped(
                    sessionOrigin: PlaybackOrigin,
                    playbackDuration: Long,
                    playbackPosition: Long,
                    status: PlaybackState,
                ) {
                    viewModel.sendPlaybackSession(
                        origin = sessionOrigin,
                        playbackDuration = playbackDuration,
                        playbackPosition = playbackPosition,
                    )
                }
            },
        )
    }

    // Walks through context wrappers until the hosting activity is reached
    private fun Context?.findActivity(): Activity? {
        var current = this
        // Unwraps nested ContextWrappers until it reaches an Activity. A null receiver, or a
        // context that is neither a wrapper nor an activity, ends the loop at once, and the safe
        // cast then returns null.
        while (current is ContextWrapper && current !is Activity) {
            current = current.baseContext
        }
        return current as? Activity
    }
}
