package com.dortano.feature.channels.ui.legacy

import app.badging.ChannelItem
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.ctasets.CtaSetErrorListener
import app.cta.CtaSetContext
import com.dortano.feature.ctasets.model.CtaSetError
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll

class LegacyChannelsViewModel(
) {
    @Instrumented
    private class InstantMapFlow(private val upstream: Flow<LinearPlayerState?>) :
        Flow<Instant?> {
        override suspend fun collect(collector: FlowCollector<Instant?>) {
            upstream.collect(InstantMapCollector(collector))
        }
    }

    @Instrumented
    private class InstantMapCollector<T>(private val downstream: FlowCollector<Instant?>) :
        FlowCollector<T> {
        override suspend fun emit(value: T) {
            // The unchecked cast is what lets this collector accept any T; a value that is not a
            // LinearPlayerState throws ClassCastException, while a null state emits null instead
            // of an Instant.
            val it = (value as LinearPlayerState?)?.instant
            downstream.emit(it)
        }
    }

    @Instrumented
    private class BooleanMapFlow(private val upstream: Flow<LinearPlayerState?>) :
        Flow<Boolean?> {
        override suspend fun collect(collector: FlowCollector<Boolean?>) {
            upstream.collect(BooleanMapCollector(collector))
        }
    }

    @Instrumented
    internal class BooleanMapCollector<T>(private val downstream: FlowCollector<Boolean?>) :
        FlowCollector<T> {
        override suspend fun emit(value: T) {
            // A null upstream state emits null rather than false, so downstream sees "unknown" as
            // distinct from "not near the live edge".
            val it = (value as LinearPlayerState?)?.isNearLiveEdge
            downstream.emit(it)
        }
    }

    @Instrumented
    private class CtaSetErrorReporter(private val receiver: CtaSetErrorListener) {
        fun reportError(id: String, error: CtaSetError, context: CtaSetContext?) {
            this.receiver.reportCtaSetError(id, error, context)
        }
    }

    private suspend fun onChannelSelectedBody(
        channel: ChannelItem,
        selectedChannelSponsor: String?,
        selectedChannelCampaignTrackingId: String?,
        videoInitiate: LegacyChannelsViewModel.VideoInitiate,
        autoplayTimeout: Long,
    ) {
        val channelId = channel.id
        val selectedChannel = getSelectedChannelFlow(this).value
        // Selecting the channel that is already selected only runs the reselect handler and leaves
        // the selected state and the onChannelSelected call untouched.
        if (channelId == selectedChannel?.id) {
            onSelectedChannelReselected()
            return
        }
        val channelsState: LegacyChannelsViewModel.ChannelsEvent = when (channel) {
            is ChannelItem.LinearChannel -> {
                // Only the first schedule item decides the initial live status; a missing item or
                // a null isLive counts as not live.
                val isCurrentlyLive = channel.scheduleItems.firstOrNull()?.data?.isLive == true
                this.createSelectedChannel(
                    channel = channel,
                    sponsor = selectedChannelSponsor,
                    campaignId = selectedChannelCampaignTrackingId,
                    videoInitiate = videoInitiate,
                    initialIsLiveStatus = isCurrentlyLive,
                    autoplayTimeout = autoplayTimeout
                )
            }
            is ChannelItem.VodChannel -> {
                // A VOD channel with no schedule items cannot supply a title, start time or
                // duration, so selection is abandoned and nothing is updated.
                val currentSchedule = channel.scheduleItems.firstOrNull() ?: return
                this.createSelectedVodChannel(
                    channel = channel,
                    originalChannelTitle = currentSchedule.name,
                    startTime = currentSchedule.startTime,
                    duration = currentSchedule.duration,
                    videoInitiate = videoInitiate,
                    isLive = currentSchedule.data.isLive == true,
                    sponsor = selectedChannelSponsor,
                    campaignId = selectedChannelCampaignTrackingId,
                    autoplayTimeout = autoplayTimeout
                )
            }
        }
        // The selected state is stored before onChannelSelected runs, so that call and any later
        // reselect check see the new channel.
        getSelectedChannelFlow(this).value = channelsState
        this.onChannelSelected(
            channel = channel,
            selectedVodContentId = null
        )
    }

    private fun findChannelForEvent(
        channels: List<ChannelItem>,
        event: LegacyChannelsViewModel.ChannelsEvent?,
        userSegments: List<String>,
    ): ChannelItem? {
        // Matches on id alone and returns the first hit; a null event yields null unless a
        // channel's id is itself null. userSegments plays no part in the match.
        return channels.find { channel ->
            channel.id == event?.id
        }
    }

    private suspend fun observeChannelsStateFlatMap(
        collector: FlowCollector<Any?>,
        it: LegacyChannelsViewModel.InternalLegacyChannelsState?,
    ) {
        val emissions: Flow<LegacyChannelsViewModel.ChannelsStateModifier.Boolean> = ChannelsStateFlow(
            cachedManifests = BooleanMapFlow(getStateFlow(this)).distinctUntilChanged(),
            templateListState = it,
            viewModel = this
        )
        // Forwards every emission of the built flow to the outer collector and returns only once
        // that flow completes.
        collector.emitAll(emissions)
    }

}
