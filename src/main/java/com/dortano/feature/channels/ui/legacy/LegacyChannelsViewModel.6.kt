/*
 * Drives a channels screen with an embedded player. It reacts to the screen becoming visible or
 * hidden, to localisation steps, to player commands and to player errors. Results go into two
 * state flows: headerStateFlow holds the HUD, and selectedChannelState holds the current
 * selection. The isLoading flag is shared state: it is set true when the screen becomes visible
 * and false when it is hidden, and a StartCommand only starts playback while it is true.
 * handleLocationAndProceed always finishes the localisation step before it runs the channels
 * request it was given.
 */
package com.dortano.feature.channels.ui.legacy

import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.LocationListener
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.lifecycle.app.AppLifecycleStateSource
import com.dortano.feature.channels.ChannelsRepository
import com.dortano.feature.channels.analytics.ChannelEvent
import com.dortano.feature.channels.analytics.ChannelsAnalyticsEvent
import app.ui.events.ViewEvent
import com.dortano.feature.channels.ui.channelType
import com.dortano.feature.channels.ui.components.lorberio.LorbeRioState
import com.dortano.feature.channels.usecase.HasChannelAssetRightsUseCase
import com.dortano.feature.channels.usecase.SelectChannelEventUseCase
import com.dortano.feature.channels.usecase.mimevia.AddRecentChannelUseCase
import com.dortano.feature.ctasets.CtaSetErrorListener
import com.dortano.feature.localisation.GetLocalizationStepsRequiredUseCase
import com.dortano.feature.localisation.LocalisationRequestMode
import com.dortano.feature.localisation.usecase.GetFreshLocalisationUseCase
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCase
import com.dortano.player.engine.PlayerCommand
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.PlayerEventsUseCase
import com.dortano.player.usecase.ResetPlayerUseCase
import com.dortano.player.usecase.SkipUseCase
import com.dortano.player.usecase.hud.HudVisibilityUseCase
import com.dortano.player.usecase.hud.SetFullscreenUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import app.guide.ChannelUiModel
import app.guide.ProgramUiModel
import d00.FeatureFlags
import bookmark.sync.SyncStateStore
import bookmarks.usecase.PictureInPictureSettings
import bookmarks.usecase.PictureInPictureUseCase
import app.playersession.ChannelsAnalyticsHelper
import playback.session.PlaySessionUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import nd0.AdTrackingObserver
import app.playersession.PlaybackParamsMapper
import app.provider.ConfigProvider
import app.playererror.PlayerErrorType
import app.badging.ChannelItem
import app.playback.error.PlayerException
import com.dortano.feature.channels.ui.ChannelsNavEvent
import playback.error.DownloadErrorCode
import app.analytics.event.NotificationEvent
import java.time.Clock

/**
 * Exposes LorbeRioState as UI state, emits ChannelsNavEvent for navigation and receives ViewEvent
 * from the view. All collaborators come in through the constructor, including the continuous-play
 * switch.
 */
class LegacyChannelsViewModel(
    private val dispatchers: DispatcherProvider,
    private val mimeViaUseCase: AddRecentChannelUseCase,
    private val channelsRepository: ChannelsRepository,
    private val playerUseCase: SkipUseCase,
    private val channelsUseCase: HasChannelAssetRightsUseCase,
    private val castPlaybackAssetUseCase: PlaybackParamsMapper,
    private val commonUseCase: AdTrackingObserver,
    private val hudVisibilityUseCase: HudVisibilityUseCase,
    private val playerEventsUseCase: PlayerEventsUseCase,
    private val lorbeRioUseCase: SelectChannelEventUseCase,
    private val analyticsTracker: AnalyticsListener,
    private val featureFlags: FeatureFlags,
    private val analyticsHelper: ChannelsAnalyticsHelper,
    private val pictureInPictureUseCase: PictureInPictureUseCase,
    private val pictureInPictureSettings: PictureInPictureSettings,
    private val localisation: GetLocalizationStepsRequiredUseCase,
    private val localisationUseCase: GetFreshLocalisationUseCase,
    private val analyticsEvents: LocationListener<ChannelEvent>,
    private val eventSink: PlaySessionUseCase,
    private val playbackUseCase: ResetPlayerUseCase,
    private val pictureInPictureStateUseCase: PictureInPictureStateUseCase,
    private val getLongUseCase: GetLongUseCase,
    private val clock: Clock,
    private val configProvider: ConfigProvider,
    private val appLifecycle: AppLifecycleStateSource,
    private val ovpUseCase: RefreshOvpTokenAndAccountUseCase,
    private val labelsProvider: Labels,
    private val accessUseCase: SyncStateStore,
    private val ctaSetProvider: CtaSetErrorListener,
    private val isContinuousPlayEnabled: Boolean,
) : BaseViewModel<LorbeRioState, ChannelsNavEvent, ViewEvent>() {

    // Starts as PlayerHudState.DEFAULT. It is replaced wholesale by a Notification from
    // updateNotificationLabel or from a handled player error.
    private val headerStateFlow = MutableStateFlow(PlayerHudState.DEFAULT)
    // Holds the current selection. onScreenVisible rewrites a Channel or Program entry so it
    // auto-plays.
    private val selectedChannelState = MutableStateFlow<PlaybackState>(PlaybackState.DEFAULT)


    // Clears isLoading first, so a StartCommand arriving after the screen is hidden no longer
    // starts playback. It then cancels activeJob before refreshing the OVP token and account. The
    // refresh runs even when the app is backgrounded.
    private fun onScreenNotVisible(isAppBackgrounded: Boolean) {
        isLoading.value = false
        activeJob?.cancel()
        launch(dispatchers.main()) {
            ovpUseCase()

            // When backgrounded, it stops after the refresh, leaving fullscreen and the player as
            // they are.
            if (isAppBackgrounded) return@launch
            hudUseCase(SetFullscreenUseCase.FullscreenParams(false))
            // Only tear the player down when the app has not moved into picture-in-picture
            if (pictureInPictureStateUseCase().firstOrNull() == false) {
                playbackUseCase()
            }
        }
    }

    // Does nothing while the app is backgrounded, so the analytics event and the auto-play change
    // only apply in the foreground.
    private suspend fun onScreenVisible(isAppBackgrounded: Boolean) {
        if (isAppBackgrounded) return
        analyticsEvents.onEvent(ChannelEvent)

        // With no active playback, a Channel or Program selection is copied with
        // VideoInitiate.AutoPlay. For example, a Channel opened by a user tap becomes AutoPlay.
        // Any other state is kept unchanged.
        if (!hasActivePlayback()) {
            selectedChannelState.update { state ->
                when (state) {
                    is PlaybackState.Channel -> state.copy(videoInitiate = VideoInitiate.AutoPlay)
                    is PlaybackState.Program -> state.copy(videoInitiate = VideoInitiate.AutoPlay)
                    else -> state
                }
            }
        }
        // Set last, after the selection is updated, so handleCommand only accepts StartCommand
        // once the selection is ready.
        isLoading.value = true
    }

    // Discards any previous HUD state. The notification style is read from the config at the time
    // of the call.
    private fun updateNotificationLabel(notificationLabel: String) {
        headerStateFlow.update {
            PlayerHudState.Notification(configProvider.get().notifications.style, notificationLabel)
        }
    }

    // Runs on the main dispatcher. Each of the three localisation modes does its own step, and
    // proceedChannelsRequest runs afterwards in every case.
    private fun handleLocationAndProceed(proceedChannelsRequest: suspend () -> Unit) {
        launch(dispatchers.main()) {
            val result = localisation()
            // Set true only in the permission mode and false for the other two, so it always
            // matches the latest result.
            isRequestingLocationPermission =
                result == LocalisationRequestMode.ObtainUserPermissionAndMakeLocationRequest
            when (result) {
                LocalisationRequestMode.ObtainUserPermissionAndMakeLocationRequest -> {
                    // Sends the request, then suspends until the first permission result arrives.
                    // The result's value is ignored, so playback continues whether permission was
                    // granted or denied.
                    locationPermissionRequests.send(LocationPermissionEvent.Request)
                    // Wait for the permission flow to report back before going on
                    locationPermissionResults.receiveAsFlow().first()
                }
                LocalisationRequestMode.MakeLocalizationRequest -> {
                    makeLocalizationRequest()
                }
                LocalisationRequestMode.NoneRequired -> {
                    startPlaybackFromBackground()
                }
            }
            // Reached after every branch, but only once that branch's suspending work has
            // returned.
            proceedChannelsRequest()
        }
    }



    // Any other command, or a StartCommand while isLoading is false, is ignored.
    private fun handleCommand(playerCommand: PlayerCommand) {
        if (playerCommand == PlayerCommand.StartCommand && isLoading.value) {
            startPlaybackFromBackground()
        }
    }

    // Cancels activeJob for every error, including those that produce no HUD change.
    private suspend fun handlePlayerErrors(exception: PlayerException) {
        activeJob?.cancel()
        // The mapped code's type picks the branch, and its labelId supplies the label in the
        // location case.
        val errorCode = DownloadErrorCode.from(exception.errorType)
        val notificationStyle = configProvider.get().notifications.style
        val hudState = when (errorCode.type) {
            PlayerErrorType.TalviTia -> {
                analyticsTracker.onEvent(NotificationEvent.TalviTiaExceeded(NotificationEvent.TalviTiaExceeded.Origin.Home))
                PlayerHudState.Notification(
                    notificationStyle,
                    labelsProvider.getString(LabelStringIds.TalviTiaNotification)
                )
            }

            PlayerErrorType.PremiumContent -> {
                // Reads the current channels state once, and every field is optional. The episode
                // title falls back to the broadcast title when absent.
                val selectedChannel = observeChannelsState().first().selectedChannel
                val broadcastData = selectedChannel?.selectedProgram?.broadcast?.data
                val channelItem = selectedChannel?.channel
                analyticsTracker.onEvent(
                    ChannelsAnalyticsEvent.PremiumContentError(
                        channelItem?.name ?: "",
                        channelItem?.serviceKey,
                        broadcastData?.seasonNumber,
                        broadcastData?.episodeNumber,
                        broadcastData?.episodeTitle ?: broadcastData?.title,
                        channelItem?.channelType(),
                    )
                )
                PlayerHudState.Notification(
                    notificationStyle,
                    labelsProvider.getString(LabelStringIds.PremiumContentNotification)
                )
            }

            // Passes the current channels state and the exception on before showing the location
            // notification.
            PlayerErrorType.LocationRequired -> {
                onLocationRequiredError(observeChannelsState().first(), exception)
                PlayerHudState.Notification(
                    notificationStyle,
                    labelsProvider.getString(errorCode.labelId)
                )
            }

            else -> null
        }
        // Error types outside the three handled ones leave the HUD unchanged.
        if (hudState != null) {
            headerStateFlow.update { hudState }
        }
    }


    // Starts false. It is only true between onScreenVisible and the next onScreenNotVisible.
    private val isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)

    // Starts from a default PlayerUiState instance.
    private val playerUiState = MutableStateFlow(PlayerUiState())


    companion object {}
}
