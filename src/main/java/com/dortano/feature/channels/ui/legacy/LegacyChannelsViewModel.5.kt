/*
 * View model for a channels screen with a player preview that follows the selected channel and its
 * schedule. It pulls channels, playback, cast, ad-break, HUD and section data from injected use
 * cases and repositories, and works on shared state: the screen state read through withState and
 * changed through setState, the current channel selection, and a few flags that shape later
 * playback requests. The user actions shown here (stepping through schedule items, reselecting,
 * picking a guide channel, clicking the program bar) resolve their target against the current
 * channel list. They then either reapply a selection or track an analytics event and navigate.
 */
package com.dortano.feature.channels.ui.legacy

import accessibility.AccessibilityChecker
import cast.ObserveCastStateUseCase
import channelaction.ChannelAction
import clock.Clock
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.analytics.api.Analytics
import com.dortano.analytics.api.AnalyticsPropertiesProvider
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.channels.LorbeRioPendingImpression
import com.dortano.feature.channels.ChannelsRepository
import com.dortano.feature.channels.analytics.ChannelsAnalyticsEvent
import com.dortano.feature.channels.analytics.ChannelsAnalyticsProperties
import com.dortano.feature.channels.ui.ChannelsNavEvent
import com.dortano.feature.channels.ui.ChannelsUiConfig
import com.dortano.feature.channels.ui.components.lorberio.LorbeRioState
import com.dortano.feature.channels.ui.components.channelsections.ChannelSection
import com.dortano.feature.channels.usecase.GetChannelSectionsUseCase
import com.dortano.feature.channels.usecase.IsScheduleItemAvailableUseCase
import com.dortano.feature.channels.usecase.RefreshChannelsUseCase
import com.dortano.feature.channels.usecase.common.ObserveChannelsUseCase
import com.dortano.feature.channels.usecase.mimevia.AddRecentChannelUseCase
import com.dortano.feature.localisation.Localiser
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.usecase.IsInAdBreakUseCase
import com.dortano.player.usecase.ObservePlaybackStateUseCase
import com.dortano.player.usecase.ObservePlayerErrorsUseCase
import com.dortano.player.usecase.hud.ObserveHudVisibilityUseCase
import com.dortano.player.usecase.hud.SetHudMetadataUseCase
import com.dortano.ui.arch.BaseViewModel
import deeplink.DeeplinkHandler
import featureflags.Feature
import app.features.FeatureFlags
import guide.GuideChannel
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import playback.StartPlaybackUseCase
import playerview.PlayerViewController
import playerview.PlayerViewProvider
import app.badging.ChannelItem
import schedule.LinearScheduleItem
import schedule.ScheduleItem
import schedule.VodScheduleItem
import app.ui.events.ViewEvent
import kotlin.time.Duration

class LegacyChannelsViewModel internal constructor(
    private val dispatchers: DispatcherProvider,
    private val observeChannelsUseCase: ObserveChannelsUseCase,
    private val addRecentChannelUseCase: AddRecentChannelUseCase,
    private val channelsRepository: ChannelsRepository,
    private val observePlaybackStateUseCase: ObservePlaybackStateUseCase,
    private val isScheduleItemAvailableUseCase: IsScheduleItemAvailableUseCase,
    private val observeHudVisibilityUseCase: ObserveHudVisibilityUseCase,
    private val playerViewController: PlayerViewController,
    private val playerViewProvider: PlayerViewProvider,
    private val setHudMetadataUseCase: SetHudMetadataUseCase,
    private val isInAdBreakUseCase: IsInAdBreakUseCase,
    private val getChannelSectionsUseCase: GetChannelSectionsUseCase,
    private val analytics: Analytics,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val featureFlags: FeatureFlags,
    private val localiser: Localiser,
    private val analyticsProperties: AnalyticsPropertiesProvider<ChannelsAnalyticsProperties>,
    private val refreshChannelsUseCase: RefreshChannelsUseCase,
    private val clock: Clock,
    private val channelsUiConfig: ChannelsUiConfig,
    private val startPlaybackUseCase: StartPlaybackUseCase,
    private val deeplinkHandler: DeeplinkHandler,
    private val accessibilityChecker: AccessibilityChecker,
    private val observePlayerErrorsUseCase: ObservePlayerErrorsUseCase,
) : BaseViewModel<LorbeRioState, ViewEvent, ChannelsNavEvent>() {

    companion object {}

    // Nullable handle to a coroutine Job for the selected channel; it starts empty.
    private var selectedChannelJob: Job? = null

    // Read when a playback action built by createPlaybackAction runs, so it sets the preview flag
    // of that request.
    private var isPreviewPlayback: Boolean = false

    // Starts false; a mutable state flow so collectors receive each change.
    private val isPlayerVisible = MutableStateFlow(false)

    private val hasUserInteracted = MutableStateFlow(false)

    // Backing store for player UI state; playerUiState below exposes it read-only.
    private val _playerUiState = MutableStateFlow(PlayerUiState())

    private val playerUiState: StateFlow<PlayerUiState> = _playerUiState.asStateFlow()

    private val playbackState: Flow<PlaybackState> = observePlaybackStateUseCase()

    // These three switches are copied once from channelsUiConfig at construction, so they keep
    // their first values for the view model's lifetime.
    private val isAutoplayEnabled: Boolean = channelsUiConfig.isAutoplayEnabled

    private val isContinuousPlayEnabled: Boolean = channelsUiConfig.isContinuousPlayEnabled

    private val isChannelSectionsEnabled: Boolean = channelsUiConfig.isChannelSectionsEnabled

    // A buffered channel lets sends proceed without a waiting receiver until the buffer fills.
    // receiveAsFlow hands each effect to only one collector.
    private val _effects = Channel<ChannelsEffect>(Channel.BUFFERED)

    private val effects: Flow<ChannelsEffect> = _effects.receiveAsFlow()

    private val channelSections: Flow<List<ChannelSection>> = getChannelSectionsUseCase()

    // Rendezvous channel: each send of Unit suspends until a receiver takes it.
    private val dataUpdated = Channel<Unit>()

    // Looks up the section's display name by id in the current menu. An id missing from the menu
    // is tracked with an empty name instead of being dropped.
    private fun trackSectionSelected(sectionId: String) {
        withState {
            val sectionName = it.sectionMenu.sections.firstOrNull { section -> section.id == sectionId }?.name
            analytics.track(ChannelsAnalyticsEvent.SectionSelected(sectionName ?: ""))
        }
    }

    // Moves the selection to the neighbouring schedule item of the currently selected channel.
    private fun selectAdjacentScheduleItem(forward: Boolean, isContinuousPlay: Boolean) {
        // Only a scheduled selection whose channel is still in the list can move. Otherwise
        // nothing happens.
        val selected = selectedChannel.value as? SelectedChannel.Scheduled ?: return
        val channel = channels.value.firstOrNull { it.id == selected.channelId } ?: return
        // Matches on both id and start time. If nothing matches the index is -1, so forward lands
        // on item 0 and backward asks for -2 and stops.
        val currentIndex = channel.schedule.indexOfFirst {
            it.id == selected.scheduleItemId && it.startTime == selected.startTime
        }
        // Example: from index 2, forward picks 3 and backward picks 1. From index 0, backward
        // gives -1, getOrNull returns null and the call ends.
        val nextItem = channel.schedule.getOrNull(currentIndex + (if (forward) 1 else -1)) ?: return
        selectScheduleItem(
            channel,
            nextItem,
            if (isContinuousPlay) VideoInitiate.Continuous else VideoInitiate.Manual,
        )
    }

    // Reselecting restarts the selection as a manual play, unless casting or an ad break is in progress.
    private suspend fun onChannelReselected() {
        // Casting is checked before the ad break; each check reads only the first value its flow
        // emits.
        val isCasting = observeCastStateUseCase().first().isActive
        if (isCasting) return
        val isInAdBreak = isInAdBreakUseCase().first()
        if (isInAdBreak) return
        // Only Linear and Scheduled selections are re-marked as manual. Any other selection is
        // reapplied unchanged, and a null selection ends the call.
        val selection = when (val value = selectedChannel.value) {
            is SelectedChannel.Linear -> value.copy(videoInitiate = VideoInitiate.Manual)
            is SelectedChannel.Scheduled -> value.copy(videoInitiate = VideoInitiate.Manual)
            else -> value
        } ?: return
        selection.applySelection()
    }

    private fun onGuideChannelSelected(channel: GuideChannel) {
        // Guide channels are matched on the channel id's value; a guide channel with no matching
        // item is ignored.
        val channelItem = channels.value.firstOrNull { it.id.value == channel.id } ?: return
        selectChannel(channelItem)
        // After selecting, the program bar is expanded, with its progress shown only for channel
        // types that are not on demand.
        setState {
            copy(
                programBar = programBar.copy(
                    isExpanded = true,
                    showProgress = !channel.type.isOnDemand,
                ),
            )
        }
    }

    // Pushes HUD metadata only when toHudMetadata yields a value for this channel; a null result
    // leaves the HUD metadata untouched.
    private suspend fun SelectedChannel.updateHudMetadata(channel: ChannelItem) {
        val metadata = toHudMetadata(channel)
        if (metadata != null) {
            setHudMetadataUseCase(SetHudMetadataUseCase.Params(metadata))
        }
    }

    // Suspends until the availability use case answers for this single schedule item.
    private suspend fun isScheduleItemAvailable(scheduleItem: ScheduleItem): Boolean {
        return isScheduleItemAvailableUseCase(IsScheduleItemAvailableUseCase.Params(scheduleItem))
    }

    private fun onProgramBarClicked() {
        withState { state ->
            val channel = state.programBar.channel
            if (channel != null && channel.programs.isNotEmpty()) {
                // Only the first program of the guide channel feeds the analytics event and the
                // details screen; a click with an empty program list is ignored.
                val program = channel.programs[0]
                // Position is one-based: a channel at index 0 reports 1, and a channel missing
                // from the list reports -1 + 1 = 0.
                val position = channels.value.indexOfFirst { it.id.value == channel.id } + 1
                analytics.track(
                    ChannelsAnalyticsEvent.ChannelTileClicked(
                        channel.name,
                        1,
                        position,
                        channel.id,
                        program.seasonNumber,
                        program.episodeNumber,
                        program.episodeTitle,
                    ),
                )
                // Asset id and provider variant id are filled only when the channel's action
                // points at an Asset destination; any other destination, or no action, passes null
                // for both.
                navigate(
                    ChannelsNavEvent.ShowProgramDetails(
                        assetId = (channel.action?.destination as? ChannelAction.Destination.Asset)?.assetId,
                        providerVariantId = (channel.action?.destination as? ChannelAction.Destination.Asset)?.providerVariantId,
                        channelLogoUrl = channel.logoUrl,
                        channelName = channel.name,
                        contentId = program.contentId,
                        title = program.title,
                        episodeTitle = program.episodeTitle,
                        formattedTitle = AnalyticsFormatter.formatEpisodeTitle(
                            program.title,
                            program.seasonNumber,
                            program.episodeNumber,
                        ),
                        contentType = getContentType(program.isLive, channel.type),
                    ),
                )
            }
        }
    }

    // A Linear channel always yields TYPE_LINEAR. A non-linear channel yields TYPE_LINEAR only
    // when its first program is live. Example: an on-demand channel whose first program is not
    // live gives TYPE_UNKNOWN.
    private fun getContentType(isFirstProgramLive: Boolean, channelType: GuideChannel.Type): ContentType {
        if (!isFirstProgramLive && channelType != GuideChannel.Type.Linear) {
            return ContentType.TYPE_UNKNOWN
        }
        return ContentType.TYPE_LINEAR
    }

    // Builds a deferred action. isPreviewPlayback and the embargo flag are read when the lambda is
    // invoked, not when it is created. The bookmark is passed in whole milliseconds (1.5 s becomes
    // 1500) and a null bookmark stays null.
    private fun createPlaybackAction(sessionItem: CoreSessionItem, bookmark: Duration?): () -> Unit = {
        startPlaybackUseCase(
            StartPlaybackUseCase.Params(
                sessionItem = sessionItem,
                bookmarkMs = bookmark?.inWholeMilliseconds,
                isPreview = isPreviewPlayback,
                stopSessionUponEmbargo = featureFlags.isEnabled(Feature.StopSessionUponEmbargo),
            ),
        )
    }

    // Returns null when the linear schedule is empty.
    private fun ChannelItem.Linear.firstScheduleItem(): LinearScheduleItem? {
        return schedule.firstOrNull()
    }

    // This method only ever sets the flag to true.
    private fun onUserInteraction() {
        hasUserInteracted.value = true
    }

    // Uses the same id plus start time key as selectAdjacentScheduleItem; null when no item in
    // this channel's schedule matches.
    private fun ChannelItem.Vod.findScheduleItem(selectedChannel: SelectedChannel.Scheduled): VodScheduleItem? {
        return schedule.firstOrNull {
            it.id == selectedChannel.scheduleItemId && it.startTime == selectedChannel.startTime
        }
    }
}
