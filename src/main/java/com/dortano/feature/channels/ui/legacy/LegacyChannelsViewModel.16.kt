package com.dortano.feature.channels.ui.legacy

import app.badging.ChannelBroadcast.ItemId
import app.badging.ChannelItem.ChannelId
import app.ui.events.ViewEvent
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.channels.ui.ChannelsNavEvent
import com.dortano.feature.channels.ui.components.lorberio.LorbeRioState
import com.dortano.feature.channels.ChannelScheduleTrimmer
import com.dortano.feature.channels.usecase.HasChannelAssetRightsUseCase
import com.dortano.feature.channels.usecase.common.ObserveChannelsOutputUseCase
import com.dortano.feature.channels.usecase.mimevia.AddRecentChannelUseCase
import com.dortano.player.usecase.SkipUseCase
import com.dortano.player.usecase.hud.ObserveHudVisibilityUseCase
import com.dortano.ui.arch.BaseViewModel
import java.time.Duration
import java.time.Instant

/**
 * The guide state, view events and navigation events are fixed by the BaseViewModel type
 * arguments.
 */
class LegacyChannelsViewModel(
    private val dispatchers: DispatcherProvider,
    private val commonUseCase: ObserveChannelsOutputUseCase,
    private val mimeViaUseCase: AddRecentChannelUseCase,
    private val channelsRepository: ChannelScheduleTrimmer,
    private val playerUseCase: SkipUseCase,
    private val channelsUseCase: HasChannelAssetRightsUseCase,
    private val hudUseCase: ObserveHudVisibilityUseCase,
) : BaseViewModel<LorbeRioState, ViewEvent, ChannelsNavEvent>() {

    // Content to play on a channel: either a linear stream or a scheduled VOD item.
    private sealed class ChannelsEvent {
        abstract val id: ChannelId
        /**
         * Every subtype must supply its own autoplay timeout, so the wait before autoplay can
         * differ between linear and VOD content.
         */
        abstract val autoplayTimeout: kotlin.time.Duration

        data class Linear(
            override val id: ChannelId,
            val sponsorName: String?,
            val campaignTrackingId: String?,
            val videoInitiate: VideoInitiate,
            val captioned: Boolean,
            override val autoplayTimeout: kotlin.time.Duration,
        ) : ChannelsEvent()

        /**
         * A VOD item also records which schedule item it came from and its start time and length,
         * which a linear stream does not carry.
         */
        data class VOD(
            override val id: ChannelId,
            val sponsorName: String?,
            val campaignTrackingId: String?,
            val videoInitiate: VideoInitiate,
            val captioned: Boolean,
            override val autoplayTimeout: kotlin.time.Duration,
            val scheduleItemId: ItemId,
            val startTime: Instant,
            val duration: Duration,
        ) : ChannelsEvent()
    }

    /**
     * This says how playback was started: automatically, continuing from earlier content, or by
     * the user.
     */
    enum class VideoInitiate {
        AutoPlay,
        Continuous,
        Manual;
    }

    companion object
}
