/*
 * Builds a ControlClicked analytics event for a player action. It reads the first playback
 * position and duration values, converts both from milliseconds to whole seconds, and takes the
 * series id and group variables from the current session item. Only download and OVP session items
 * are handled; any other item logs a warning with an error report marker and yields no event.
 */
package com.dortano.player.analytics.mapper

import com.dortano.analytics.api.PlayerAction
import com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapper
import com.dortano.player.analytics.PlaybackAnalyticsEvent
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.LongUseCase
import kotlinx.coroutines.flow.first
import logging.Log2
import app.report.ErrorReport
import player.session.CoreSessionItemSource
import kotlin.time.Duration.Companion.milliseconds

class PlayerControlEventToControlClickedEventMapperImpl(
    private val coreSessionItemToAssetGroupVariablesMapper: CoreSessionItemToAssetGroupVariablesMapper,
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
    private val getPlaybackDurationUseCase: LongUseCase,
) : PlayerControlEventToControlClickedEventMapper {
    private fun controlClickedNotSentMessage() = "ControlClicked event not sent, CoreSessionItem type not supported"

    override suspend fun map(
        control: PlayerAction,
    ): PlaybackAnalyticsEvent.ControlClicked? {
        // first() waits for the first emitted value, and a null value stays null. The conversion
        // truncates, so 90500 ms becomes 90 seconds.
        val currentProgressInSeconds = getPlaybackCurrentTimeUseCase.invoke()
            .first()
            ?.milliseconds
            ?.inWholeSeconds
        val assetDurationInSeconds = getPlaybackDurationUseCase.invoke()
            .first()
            ?.milliseconds
            ?.inWholeSeconds

        val coreSessionItem = getCurrentCoreSessionItemUseCase.invoke()

        // Both supported item types expose series metadata the same way; the else branch returns
        // early, so the code below always has one of these two types.
        val asset = when (coreSessionItem) {
            is CoreSessionItem.CoreDownloadSessionItem -> coreSessionItem.assetMetadata.seriesMetadata
            is CoreSessionItem.CoreOvpSessionItem -> coreSessionItem.assetMetadata.seriesMetadata
            else -> {
                Log2.warn(
                    throwable = IllegalArgumentException(
                        "PlayerControlEventToControl mapping failed, CoreSessionItem type not supported",
                    ),
                    message = { controlClickedNotSentMessage() },
                    marker = ErrorReport(),
                )
                return null
            }
        }
        // Missing series metadata or a missing series id becomes an empty string, and the event is
        // still sent.
        val seriesId = asset?.seriesId ?: ""

        // Group variables are mapped from the whole session item rather than from the series
        // metadata alone.
        val groupVariables = coreSessionItemToAssetGroupVariablesMapper.map(coreSessionItem)

        return PlaybackAnalyticsEvent.ControlClicked(
            control = control,
            seriesId = seriesId,
            assetGroupVariables = groupVariables,
            currentProgressInSeconds = currentProgressInSeconds,
            assetDurationInSeconds = assetDurationInSeconds,
        )
    }
}
