/*
 * Builds a page-load analytics event and hands it to the analytics listener. Its inputs are the
 * current session item, the first emitted track metadata, and the playback position and duration.
 * Each input is read once per call by suspending on the first value of its flow. The mapper
 * decides whether an event exists, and nothing is sent when it returns null.
 */
package com.dortano.player.analytics.pageload

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.player.analytics.mapper.CueUpEventMapper
import com.dortano.player.usecase.AudioTracksUseCase
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.LongUseCase
import kotlinx.coroutines.flow.first
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Instrumented
class SendPlayerPageLoadEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val getCurrentCoreSessionItemUseCase: player.session.CoreSessionItemSource,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
    private val getPlaybackDurationUseCase: LongUseCase,
    private val getTrackMetaDataUseCase: AudioTracksUseCase,
    private val playerPageLoadEventToPageLoadEventMapper: CueUpEventMapper,
) : SendPlayerPageLoadEventUseCase {
    override suspend fun invoke() {
        val coreSessionItem = getCurrentCoreSessionItemUseCase()
        val tracksMetaData = getTrackMetaDataUseCase().first()

        // Millisecond values are truncated to whole seconds, so 90500 ms becomes 90. A null
        // emission stays null rather than becoming zero.
        val playerPageLoadEvent = playerPageLoadEventToPageLoadEventMapper.map(
            coreSessionItem = coreSessionItem,
            mediaTracks = tracksMetaData,
            currentProgressInSeconds = getPlaybackCurrentTimeUseCase()
                .first()?.toDuration(DurationUnit.MILLISECONDS)?.inWholeSeconds,
            assetDurationInSeconds = getPlaybackDurationUseCase()
                .first()?.toDuration(DurationUnit.MILLISECONDS)?.inWholeSeconds,
        )

        playerPageLoadEvent?.let { analytics.onEvent(it) }
    }
}
