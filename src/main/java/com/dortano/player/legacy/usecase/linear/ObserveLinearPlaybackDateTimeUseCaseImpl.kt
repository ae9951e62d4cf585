/*
 * Emits the wall-clock instant of linear playback, rounded to the nearest second, but only while
 * the HUD metadata is Linear. Metadata updates are reduced to a Linear or not-Linear flag. Each
 * change of that flag restarts an inner flow that adds the value from
 * getPlaybackCurrentTimeUseCase to the buffer window's streamStartTimeMillis. Null results and
 * repeated instants are dropped before anything reaches the collector.
 */
package com.dortano.player.legacy.usecase.linear

import com.dortano.core.common.extensions.aligned
import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.repository.HudMetadataRepository
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.ObserveCoreBufferWindowUseCase
import time.instant.ObserveLinearPlaybackDateTimeUseCase
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

@OptIn(ExperimentalCoroutinesApi::class)
internal class ObserveLinearPlaybackDateTimeUseCaseImpl(
    private val hudMetadataRepository: HudMetadataRepository,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
    private val observeCoreBufferWindowUseCase: ObserveCoreBufferWindowUseCase
) : ObserveLinearPlaybackDateTimeUseCase {

    override fun invoke(): Flow<Instant> {
        return hudMetadataRepository
            .observeHudMetadata()
            .map { it is HudMetadata.Linear }
            .distinctUntilChanged()
            .flatMapLatest { isShowingLinearEPG ->
                if (isShowingLinearEPG) {
                    val getVideoTimeFlow = getPlaybackCurrentTimeUseCase.invoke()

                    val getInitialDateFlow: Flow<Long?> = observeCoreBufferWindowUseCase()
                        .map { window ->
                            window.streamStartTimeMillis
                        }

                    combine(
                        getVideoTimeFlow,
                        getInitialDateFlow
                    ) { videoTime, initialDate ->
                        if (videoTime == null || videoTime == 0L) {
                            return@combine null
                        }
                        if (initialDate == null) {
                            return@combine null
                        }
                        // Adding half a second before truncating rounds to the nearest second
                        val roundedTime = Instant.ofEpochMilli(initialDate + videoTime)
                            .plus(Duration.ofMillis(500))
                            .aligned(Duration.ofSeconds(1))
                        Instant.ofEpochMilli(roundedTime.toEpochMilli())
                    }
                } else {
                    // The single null here is removed by filterNotNull, so the output goes quiet
                    // instead of completing.
                    flowOf(null)
                }
            }
            .distinctUntilChanged()
            .filterNotNull()
    }
}
