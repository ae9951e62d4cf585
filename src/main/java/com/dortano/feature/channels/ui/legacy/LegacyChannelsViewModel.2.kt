package com.dortano.feature.channels.ui.legacy

import app.badging.ChannelItem
import com.galratec.eventhub.OnEvent
import com.dortano.feature.channels.repository.SelectChannelEvent
import com.dortano.feature.ctasets.CtaSetErrorListener
import app.cta.CtaSetContext
import app.cta.CtaSetError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import metrics.appstart.UserInteraction
import app.cast.model.ConnectionState
import app.cast.model.PlaybackState

private object BooleanPairFunction {
    suspend fun combine(
        a: Boolean,
        b: Boolean,
    ): Pair<Boolean, Boolean> = Pair(a, b)
}

private class PlayingStateFlow(
    private val upstream: Flow<PlaybackState>,
) : Flow<Boolean> {
    /**
     * Each collect subscribes to the upstream anew, so this flow is cold like its source.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(PlayingStateCollector(collector))
    }
}

private class PlayingStateCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<PlaybackState> {
    override suspend fun emit(value: PlaybackState) {
        // Every non-Playing state, including paused or buffering, maps to false; repeated states
        // emit repeated values.
        downstream.emit(value == PlaybackState.Playing)
    }
}

private class InteractionFlow(
    private val upstream: Flow<OnEvent>,
) : Flow<OnEvent> {
    override suspend fun collect(collector: FlowCollector<OnEvent>) {
        upstream.collect(InteractionFilterCollector(collector))
    }
}

private class InteractionFilterCollector<T>(
    private val downstream: FlowCollector<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Unchecked cast: every value must be an OnEvent or this throws ClassCastException.
        val onEvent = value as OnEvent
        if (onEvent.event is UserInteraction) {
            downstream.emit(value)
        }
    }
}

private class PlayerHudStateCombiner {
    // The first flag does not take part in the resulting state.
    suspend fun createState(
        isTunerVisible: Boolean,
        isServicesListVisible: Boolean,
        isAiometadataState: Boolean,
        isChannelZapping: Boolean,
        isPlaying: Boolean,
        connectionState: ConnectionState,
        hudState: PlayerHudState,
    ): PlayerHudViewState {
        // Null when no channel is selected or it has no CTA.
        val selectedChannelCta = hudState.selectedChannel?.cta
        val playbackError = hudState.playbackError

        return PlayerHudViewState(
            isChannelZapping,
            isAiometadataState,
            isPlaying,
            isServicesListVisible,
            connectionState,
            selectedChannelCta,
            playbackError != null,
        )
    }
}

private class ServiceKeyChangeCombiner {
    suspend operator fun invoke(
        event: SelectChannelEvent?,
        channels: List<ChannelItem>,
    ): Pair<SelectChannelEvent?, List<ChannelItem>> = event to channels
}

private class FilteredListFlow(
    private val upstream: Flow<List<ChannelItem>>,
) : Flow<List<ChannelItem.LinearChannel>> {
    override suspend fun collect(collector: FlowCollector<List<ChannelItem.LinearChannel>>) {
        upstream.collect(FilteredListCollector(collector))
    }
}

private class FilteredListCollector(
    private val downstream: FlowCollector<List<ChannelItem.LinearChannel>>,
) : FlowCollector<List<ChannelItem>> {
    override suspend fun emit(value: List<ChannelItem>) {
        // Keeps only linear channels in list order; a list with none still emits an empty list
        // downstream.
        val filtered = value.mapNotNull { it as? ChannelItem.LinearChannel }
        downstream.emit(filtered)
    }
}

private class ServiceKeyChangeSubscriber(private val outer: LegacyChannelsViewModel) {
    suspend operator fun invoke(v: Pair<SelectChannelEvent?, List<ChannelItem>>) {
        val u = v.first
        // Non-null assertion; safe only when the upstream ServiceKeyChangeCollector has already
        // dropped pairs whose event is null.
        outer.onSelectChannelEvent(u!!)
    }
}

private class ServiceKeyChangeCollector(
    private val downstream: FlowCollector<Pair<SelectChannelEvent?, List<ChannelItem>>>,
) : FlowCollector<Pair<SelectChannelEvent?, List<ChannelItem>>> {
    override suspend fun emit(value: Pair<SelectChannelEvent?, List<ChannelItem>>) {
        val u = value.first
        val list = value.second
        // Pairs pass only when an event is present and the channel list is non-empty, so a
        // selection is never handled before channels load.
        if (u != null && list.isNotEmpty()) {
            downstream.emit(value)
        }
    }
}

private object ServiceKeyMapper {
    fun serviceKeyOf(e: LegacyChannelsViewModel.ChannelsEvent?): String? = e?.id

    operator fun invoke(e: LegacyChannelsViewModel.ChannelsEvent?): ChannelItem.ChannelId? {
        // A null event or a null id yields null rather than a ChannelId.
        return serviceKeyOf(e)?.let { ChannelItem.ChannelId.of(it) }
    }
}

private class CtaSetErrorReporterRef(private val receiver: CtaSetErrorListener) {
    fun reportCtaSetError(
        key: String,
        error: CtaSetError,
        context: CtaSetContext?,
    ) {
        // Forwards unchanged; the key, error and context pass straight to the wrapped listener.
        receiver.reportCtaSetError(key, error, context)
    }
}
