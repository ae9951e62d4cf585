/*
 * Builds a CueUp analytics event for a prompt state from the current playback session. It first
 * gathers the persona id, the queued binge item, the playback position and the duration, each from
 * the first value of its source. It then branches on the type of the current session item. OVP and
 * download items produce an event, and any other type is logged and yields null. Two private
 * extensions feed the event: one turns the queued item into binge info, falling back to a default,
 * and the other picks the asset title.
 */
package com.dortano.player.analytics.mapper

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.api.PersonaProvider
import com.dortano.analytics.api.PromptEventType
import com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapper
import com.dortano.player.analytics.PlaybackAnalyticsEvent
import com.dortano.player.legacy.model.session.AssetMetadata
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.usecase.binge.vod.GetVodBingeQueuedCoreSessionItemUseCase
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.LongUseCase
import kotlinx.coroutines.flow.firstOrNull
import logging.Log
import logtag.LogTag
import app.nextup.NextUp
import player.session.CoreSessionItemSource
import kotlin.time.Duration.Companion.milliseconds

@Instrumented
class PlayerCueUpStateToCueUpEventMapperImpl(
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
    private val getBingeQueuedCoreSessionItemUseCase: GetVodBingeQueuedCoreSessionItemUseCase,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
    private val getPlaybackDurationUseCase: LongUseCase,
    private val analyticsPersonaProvider: PersonaProvider,
    private val coreSessionItemToAssetGroupVariablesMapper: CoreSessionItemToAssetGroupVariablesMapper
) : PlayerCueUpStateToCueUpEventMapper {

    override suspend fun map(state: PromptEventType, timeToDismissCueUpInSeconds: Int?): PlaybackAnalyticsEvent.CueUp? {
        // A missing persona or a null id becomes an empty string, so personaId is never null.
        val personaId = analyticsPersonaProvider.getPersona()?.obfuscatedPersonaId.orEmpty()

        // firstOrNull suspends until the flow's first emission and gives null if the flow
        // completes without emitting. A null result leads to the default binge info.
        val bingeAsset = getBingeQueuedCoreSessionItemUseCase.invoke().firstOrNull()
        val bingeAssetInfo = bingeAsset.getBingeAssetInfo()
        // Each reading is taken in milliseconds and truncated to whole seconds, so 125999 ms
        // becomes 125. Both readings are taken before the session type is checked, so they run
        // even when the mapper returns null.
        val currentProgressInSeconds = getPlaybackCurrentTimeUseCase().firstOrNull()?.milliseconds?.inWholeSeconds
        val assetDurationInSeconds = getPlaybackDurationUseCase().firstOrNull()?.milliseconds?.inWholeSeconds

        // The OVP and download branches build identical events. Any other value of the current
        // item, including null if the source returns one, falls to the logging branch.
        return when (val coreSessionItem = getCurrentCoreSessionItemUseCase.invoke()) {
            is CoreSessionItem.CoreOvpSessionItem -> {
                PlaybackAnalyticsEvent.CueUp(
                    cueUpState = state,
                    timeToDismissCueUpInSeconds = timeToDismissCueUpInSeconds ?: 0,
                    assetTitle = coreSessionItem.getAssetTitle(),
                    personaId = personaId,
                    bingeAssetInfo = bingeAssetInfo,
                    assetGroupVariables = coreSessionItemToAssetGroupVariablesMapper.map(coreSessionItem),
                    currentProgressInSeconds = currentProgressInSeconds,
                    assetDurationInSeconds = assetDurationInSeconds
                )
            }
            is CoreSessionItem.CoreDownloadSessionItem -> {
                PlaybackAnalyticsEvent.CueUp(
                    cueUpState = state,
                    timeToDismissCueUpInSeconds = timeToDismissCueUpInSeconds ?: 0,
                    assetTitle = coreSessionItem.getAssetTitle(),
                    personaId = personaId,
                    bingeAssetInfo = bingeAssetInfo,
                    assetGroupVariables = coreSessionItemToAssetGroupVariablesMapper.map(coreSessionItem),
                    currentProgressInSeconds = currentProgressInSeconds,
                    assetDurationInSeconds = assetDurationInSeconds
                )
            }
            else -> {
                Log.warn(
                    LogTag(),
                    e = IllegalArgumentException("PlayerCueUpStateToCueUpEvent mapping failed, CoreSessionItem type not supported"),
                    message = { "CueUp event not sent, CoreSessionItem type not supported" }
                )
                // Returning null means no CueUp event is produced for unsupported session types.
                null
            }
        }
    }

    /**
     * Only a NextUp.Item that carries an OVP or download session item yields populated info. A
     * null receiver or any other NextUp type gives the default.
     */
    private fun NextUp?.getBingeAssetInfo(): PlaybackAnalyticsEvent.CueUp.BingeAssetInfo {
        val bingeAssetInfo = when (this) {
            is NextUp.Item -> {
                when (val coreSessionItem = coreSessionItem) {
                    is CoreSessionItem.CoreOvpSessionItem -> {
                        // Inside run, assetTitle, assetMetadata and contentType refer to the
                        // queued item, not the one currently playing.
                        coreSessionItem.run {
                            PlaybackAnalyticsEvent.CueUp.BingeAssetInfo(
                                assetTitle = getAssetTitle(),
                                seriesTitle = assetMetadata.seriesMetadata?.seriesName.orEmpty(),
                                episodeTitle = assetMetadata.assetTitle,
                                seasonNumber = assetMetadata.seriesMetadata?.seasonNumber,
                                episodeNumber = assetMetadata.seriesMetadata?.episodeNumber,
                                id = assetId,
                                contentType = contentType
                            )
                        }
                    }
                    is CoreSessionItem.CoreDownloadSessionItem -> {
                        // Same fields as the OVP branch, except that the id comes from contentId
                        // rather than assetId.
                        coreSessionItem.run {
                            PlaybackAnalyticsEvent.CueUp.BingeAssetInfo(
                                assetTitle = getAssetTitle(),
                                seriesTitle = assetMetadata.seriesMetadata?.seriesName.orEmpty(),
                                episodeTitle = assetMetadata.assetTitle,
                                seasonNumber = assetMetadata.seriesMetadata?.seasonNumber,
                                episodeNumber = assetMetadata.seriesMetadata?.episodeNumber,
                                id = contentId,
                                contentType = contentType
                            )
                        }
                    }
                    else -> {
                        Log.warn(
                            LogTag(),
                            e = IllegalArgumentException("getBingeAssetInfo failed, CoreSessionItem type not supported"),
                            message = { "CueUp event not sent, CoreSessionItem type not supported" }
                        )
                        // This null falls through to the default BingeAssetInfo below.
                        null
                    }
                }
            }
            else -> null
        }

        // Callers always get a non-null value, built with the class's default arguments when
        // nothing could be mapped.
        return bingeAssetInfo ?: PlaybackAnalyticsEvent.CueUp.BingeAssetInfo()
    }

    /**
     * The title is an identifier. Episodes use the series id, and other content types use the VOD
     * metadata uuid.
     */
    private fun CoreSessionItem.getAssetTitle() =
        when (this) {
            is CoreSessionItem.CoreOvpSessionItem -> {
                when (contentType) {
                    // For an episode with no series metadata, the result is an empty string. For
                    // other types whose metadata is not VodAssetMetadata, the safe cast fails and
                    // the result is also empty.
                    ContentType.TYPE_ASSET_EPISODE -> assetMetadata.seriesMetadata?.seriesId.orEmpty()
                    else -> (assetMetadata as? AssetMetadata.VodAssetMetadata)?.uuid.orEmpty()
                }
            }
            is CoreSessionItem.CoreDownloadSessionItem -> {
                when (contentType) {
                    ContentType.TYPE_ASSET_EPISODE -> assetMetadata.seriesMetadata?.seriesId.orEmpty()
                    else -> (assetMetadata as? AssetMetadata.VodAssetMetadata)?.uuid.orEmpty()
                }
            }
            else -> ""
        }
}
