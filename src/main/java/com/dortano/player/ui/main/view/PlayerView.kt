package com.dortano.player.ui.main.view

import playback.events.PlaybackListener
import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.provider.Settings
import android.util.AttributeSet
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.appinfo.DeviceInfo
import app.context.getActivity
import app.features.FeatureFlags
import app.player.actions.PlayerSideEffect
import app.playererror.ErrorSecondaryButton
import app.playererror.PlayerError
import app.ui.overlays.ConfirmationDialogFactory
import app.ui.overlays.HudGestureListener
import app.ui.overlays.MobileRestrictedDialogCallbacks
import app.ui.overlays.PlayerLifecycleObserver
import app.ui.overlays.StatsOverlayInstaller
import com.dortano.feature.pictureinpicture.PictureInPictureView
import com.dortano.player.ui.hudv2.vod.VodHud
import com.dortano.player.ui.hud.linearmini.LinearMiniHudView
import com.dortano.player.ui.hud.vodchannelmini.VodChannelMiniHud
import com.dortano.player.ui.hud.previewmini.PreviewMiniHud
import hud.overlay.HudOverlayState
import com.dortano.ui.core.extensions.PlayerMetadata
import com.dortano.ui.labels.LabelStringIds
import com.sky.core.player.sdk.ui.VideoPlayerView
import common.result.Result
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import permission.PermissionRequester
import playback.mode.PlaybackMode

/**
 * The main player view: hosts the player surface ([VideoPlayerView]) that its presenter drives,
 * shows the presenter's dialogs and hands touches to the HUD gesture listener. The presenter
 * is created when the view is first attached (it needs the activity and a lifecycle) and lives
 * until [releaseResources].
 */
class PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : PlayerLayoutBase(context, attrs) {

    @Inject
    lateinit var mobileDataRestrictedDialogBuilder: ConfirmationDialogFactory

    @Inject
    internal lateinit var presenterFactory: PlayerViewPresenter.Factory

    @Inject
    lateinit var onGestureListener: HudGestureListener

    @Inject
    lateinit var requestPermissionHandler: PermissionRequester

    @Inject
    lateinit var featureFlags: FeatureFlags

    @Inject
    lateinit var playerLifecycleObserver: PlayerLifecycleObserver

    @Inject
    lateinit var pictureInPictureIntegration: dagger.Lazy<PictureInPictureView>

    @Inject
    lateinit var statsForNerdsScreenBuilder: StatsOverlayInstaller

    @Inject
    lateinit var deviceInfo: DeviceInfo

    /** The surface the player renders into; it fills this view. */
    private val videoPlayerView = VideoPlayerView(context)

    private var presenter: PlayerViewPresenter? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var presenterJob: Job? = null
    private var mobileDataWarningDialog: Dialog? = null
    private var errorDialog: Dialog? = null
    private var hud: View? = null

    init {
        // Every child has an id: the stats overlay places itself with a ConstraintSet cloned from this view.
        videoPlayerView.id = View.generateViewId()
        addView(
            videoPlayerView,
            LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT).apply {
                topToTop = LayoutParams.PARENT_ID
                bottomToBottom = LayoutParams.PARENT_ID
                startToStart = LayoutParams.PARENT_ID
                endToEnd = LayoutParams.PARENT_ID
            },
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Edit mode has no injected members; a view already holding a presenter keeps it while it
        // is moved between parents.
        if (isInEditMode || presenter != null) return
        val activity = context.getActivity() ?: return
        val owner = findViewTreeLifecycleOwner() ?: activity as? LifecycleOwner ?: return
        val presenter = presenterFactory.create(ignoreErrors = false)
        this.presenter = presenter
        lifecycleOwner = owner

        // The listener runs its own tap, pinch and two-finger double tap detection.
        setOnTouchListener(onGestureListener)
        owner.lifecycle.addObserver(playerLifecycleObserver)
        pictureInPictureIntegration.get().setPlayerView(this)
        presenter.onCreate(videoPlayerView, activity, owner.lifecycle)
        reportWindowSize(presenter)

        presenterJob = owner.lifecycleScope.launch {
            launch { presenter.state.collect { render(it, presenter) } }
            launch { presenter.events.collect { handleEvent(it, presenter, activity) } }
            launch {
                presenter.hudType.collect {
                    showHud(it, owner)
                    // Stats for nerds is offered only over a full screen HUD.
                    statsForNerdsScreenBuilder.updateStatsOverlay(this@PlayerView, it.hudType.isFullPlayback)
                }
            }
        }
    }

    /**
     * Shows the HUD of the session's type over the surface, made for this view's lifecycle (of the
     * HUDs the VOD, the linear mini, the VOD channel mini and the preview mini ones are built: another type shows none); the gesture listener follows it.
     */
    private fun showHud(info: HudTypeInfo, owner: LifecycleOwner) {
        if ((hud as? HudOverlayState)?.hudType == info.hudType) return
        hud?.let(::removeView)
        hud = when (info.hudType) {
            PlaybackMode.Vod -> VodHud(context, owner, info.isResumingPlayback).also {
                onGestureListener.setHud(it)
                presenter?.setAdOverlayViews(it.adOverlayViewList)
            }
            PlaybackMode.LinearMini -> LinearMiniHudView(context, owner).also {
                onGestureListener.setHud(it)
                presenter?.setAdOverlayViews(it.adOverlayViewList)
            }
            PlaybackMode.VodChannelMini -> VodChannelMiniHud(context, owner).also {
                onGestureListener.setHud(it)
                presenter?.setAdOverlayViews(it.adOverlayViewList)
            }
            PlaybackMode.PreviewMini -> PreviewMiniHud(context, owner).also {
                onGestureListener.setHud(it)
                presenter?.setAdOverlayViews(it.adOverlayViewList)
            }
            else -> null
        }?.also {
            it.id = View.generateViewId()
            addView(
                it,
                LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT).apply {
                    topToTop = LayoutParams.PARENT_ID
                    bottomToBottom = LayoutParams.PARENT_ID
                    startToStart = LayoutParams.PARENT_ID
                    endToEnd = LayoutParams.PARENT_ID
                },
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        presenter?.let(::reportWindowSize)
    }

    /** The presenter keeps the window's size classes (its smallest width and its width), which the HUD waits on. */
    private fun reportWindowSize(presenter: PlayerViewPresenter) {
        val configuration = resources.configuration
        presenter.onWindowSizeChanged(
            PlayerMetadata.fromDp(configuration.smallestScreenWidthDp),
            PlayerMetadata.fromDp(configuration.screenWidthDp),
        )
    }

    private fun render(state: PlayerViewState, presenter: PlayerViewPresenter) {
        state.videoScaleStatus?.let(videoPlayerView::setVideoSizeMode)
        if (state.showMobileDataWarningDialog) {
            if (mobileDataWarningDialog?.isShowing != true) {
                mobileDataWarningDialog = mobileDataRestrictedDialogBuilder.createDialog(
                    context,
                    MobileRestrictedDialogCallbacks(
                        onPositiveButtonClick = presenter::onMobileDataWarningAcknowledgeButtonClick,
                        onNegativeButtonClick = presenter::exit,
                        onCancelButtonClick = presenter::exit,
                    ),
                ).also { it.show() }
            }
        } else {
            mobileDataWarningDialog?.dismiss()
            mobileDataWarningDialog = null
        }
    }

    private fun handleEvent(event: PlayerSideEffect, presenter: PlayerViewPresenter, activity: Activity) {
        when (event) {
            is PlayerSideEffect.ShowAlertDialog -> showErrorDialog(event.playerError, presenter)

            PlayerSideEffect.LaunchNativeLocationPermissionDialog ->
                requestPermissionHandler(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    activity as? ComponentActivity,
                ) { result ->
                    // Once asked, the presenter starts playback on retry; without a permission
                    // launcher the user is sent to the location settings instead.
                    when (result) {
                        is Result.Success -> presenter.onRetry()
                        is Result.Failure -> presenter.onLocationSettingsRequested()
                    }
                }

            PlayerSideEffect.NavigateToLocationSystemSettings ->
                context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }

    /**
     * Shows the error; closing it leaves the player with the error's code. A secondary button
     * opens the location settings or the error's "more info" page.
     */
    private fun showErrorDialog(playerError: PlayerError, presenter: PlayerViewPresenter) {
        errorDialog?.dismiss()
        val builder = AlertDialog.Builder(context)
            .setTitle(playerError.title)
            .setMessage(playerError.subtitle)
            .setPositiveButton(android.R.string.ok) { _, _ -> presenter.exitWithError(playerError.errorCode) }
            .setOnCancelListener { presenter.exitWithError(playerError.errorCode) }
        when (val secondaryButton = playerError.errorSecondaryButton) {
            ErrorSecondaryButton.None -> Unit
            ErrorSecondaryButton.Location ->
                builder.setNeutralButton(LabelStringIds.locationSettings) { _, _ -> presenter.onLocationSettingsRequested() }
            is ErrorSecondaryButton.MoreInfo ->
                builder.setNeutralButton(LabelStringIds.moreInfo) { _, _ -> presenter.onMoreInfoSelected(secondaryButton.slug) }
        }
        errorDialog = builder.create().also { it.show() }
    }

    /** The listeners of the screen that shows this view; each call replaces the earlier ones. */
    internal var playbackListeners: List<PlaybackListener> = emptyList()
        private set

    internal fun setPlaybackListeners(vararg listeners: PlaybackListener) {
        playbackListeners = listeners.toList()
    }

    /** Stops playback and keeps the view, which a later start plays in again. */
    fun stopPlayback() {
        presenter?.stop()
    }

    /**
     * Stops playback, then frees what [releaseResources] frees. The screens call it when they
     * take the view out.
     */
    fun release() {
        presenter?.stop()
        releaseResources()
    }

    /**
     * Ends the presenter and lets go of the lifecycle, the picture-in-picture integration and the
     * dialogs. A later attach creates a new presenter.
     */
    fun releaseResources() {
        presenterJob?.cancel()
        presenterJob = null
        mobileDataWarningDialog?.dismiss()
        mobileDataWarningDialog = null
        errorDialog?.dismiss()
        errorDialog = null
        hud?.let(::removeView)
        hud = null
        val presenter = presenter ?: return
        this.presenter = null
        lifecycleOwner?.lifecycle?.removeObserver(playerLifecycleObserver)
        lifecycleOwner = null
        pictureInPictureIntegration.get().setPlayerView(null)
        setOnTouchListener(null)
        presenter.onDestroy()
    }
}
