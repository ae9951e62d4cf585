/*
 * Builds the cast-side session model from a core OVP session item and an optional resume position.
 * map reads several sources in turn: media preference language tags, the binge queue index, cast
 * async data, loaded consent items and the first emitted video quality capping. It then copies the
 * item's own fields into a CastSessionItem. Private helpers derive the subtitle line, the first
 * genre, the video experience and the skip markers. Each source call suspends, so any exception
 * from one of them stops the mapping and propagates to the caller.
 */
package com.dortano.player.legacy.mapper

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.mediapreferences.MediaPreferencesRepository
import com.dortano.feature.mediaquality.ObserveVideoQualityCappingsUseCase
import com.dortano.feature.mediaquality.getFirstAvailableBitrate
import com.dortano.player.legacy.model.session.AssetMetadata
import com.dortano.player.legacy.model.session.CorePlaybackType
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.usecase.binge.BingeQueueIndexUseCase
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import com.dortano.player.legacy.mapper.CoreOvpSessionItemToCastSessionItemMapper
import app.cast.model.CastLanguagePreferences
import app.cast.model.CastSeekableInfo
import app.cast.model.CastSessionItem
import app.cast.model.SkipIntroRecapTimes
import app.cast.model.VideoExperience
import mediaprefs.audioLanguageTags
import mediaprefs.subtitleLanguageTags
import cast.data.CastAsyncDataSource
import player.model.SkipIntroMarkers
import app.playback.actions.ItemsLoader
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.first

@Instrumented
class CoreOvpSessionItemToCastSessionItemMapperImpl(
    private val mediaPreferences: MediaPreferencesRepository,
    private val getBingeCountUseCase: BingeQueueIndexUseCase,
    private val observeVideoQualityCappingsUseCase: ObserveVideoQualityCappingsUseCase,
    private val castAsyncDataRepository: CastAsyncDataSource,
    private val getSportsConsentCastInfoUseCase: ItemsLoader,
    private val labels: Labels,
) : CoreOvpSessionItemToCastSessionItemMapper {
    /**
     * Works inside value.run, so unqualified names such as assetId, adInfo and playbackType read
     * from the session item. A null playbackPosition starts playback at Duration.ZERO.
     */
    @Suppress("CyclomaticComplexMethod")
    override suspend fun map(
        value: CoreSessionItem.CoreOvpSessionItem,
        playbackPosition: Duration?,
    ): CastSessionItem = value.run {
        // The local shadows the item's seekableInfo property for the rest of the block. A missing
        // seekableInfo or durationMs gives zero, and durationMs 5400000 gives 90 minutes.
        val seekableInfo = seekableInfo?.durationMs?.milliseconds ?: Duration.ZERO
        // When getOptions returns null, or a language list is null, orEmpty turns that list into
        // an empty list.
        val mediaPrefOptions = mediaPreferences.getOptions()
        val languagePreferences = CastLanguagePreferences(
            audioLanguageCodes = mediaPrefOptions?.audioLanguages?.let {
                audioLanguageTags(it)
            }.orEmpty(),
            subtitleLanguageCodes = mediaPrefOptions?.subtitleLanguages?.let {
                subtitleLanguageTags(it)
            }.orEmpty(),
        )

        val bingeCount = getBingeCountUseCase.getQueuedIndex(this)

        val castAsyncData = castAsyncDataRepository.getCastAsyncData()
        val sportsConsent = getSportsConsentCastInfoUseCase.loadItems()
        // first() takes only the current capping emission and stops collecting. It suspends until
        // the flow emits, and throws if the flow completes without emitting.
        val asyncVqc = observeVideoQualityCappingsUseCase().first()
        val firstBitRate = getFirstAvailableBitrate(asyncVqc)

        val castItem = toPlaybackItem(this, getSubtitle())

        return@run CastSessionItem(
            advisories = hudMetadata.advisories,
            assetGuid = assetId,
            bingeCount = bingeCount,
            bitRateCeiling = firstBitRate,
            campaignTrackingId = adInfo.campaignTrackingId,
            contextTag = assetMetadata.contextIdentifier,
            contextType = assetMetadata.contextType,
            languagePreferences = languagePreferences,
            castItem = castItem,
            seekableInfo = CastSeekableInfo(
                startPlayPosition = playbackPosition ?: Duration.ZERO,
                duration = seekableInfo,
            ),
            playbackContentType = toContentKind(contentType, playbackType),
            mediaType = toMediaType(playbackType),
            channelName = assetMetadata.channelName,
            contentType = contentType,
            criticRating = assetMetadata.fanCriticRatings,
            deviceType = castAsyncData.territory?.language,
            consent = sportsConsent,
            decoratorNodeId = nodeId,
            permissions = privacyRestrictions,
            seriesId = providerSeriesId,
            variantId = providerVariantId,
            description = hudMetadata.description,
            skipIntroRecapTimes = skipIntroMarkers?.mapToCastInfo(),
            sponsorName = adInfo.sponsorName,
            startCreditsMs = skipIntroMarkers?.startOfCredits,
            targetAudience = targetAudience,
            videoExperience = assetMetadata.videoExperience?.mapVideoExperience(),
            collectionId = assetMetadata.gracenoteId,
        )
    }

    /**
     * For Fer playback the subtitle is the first genre. Otherwise it is a formatted season and
     * episode label, or null when seriesMetadata is missing.
     */
    private fun CoreSessionItem.CoreOvpSessionItem.getSubtitle() =
        if (playbackType == CorePlaybackType.Fer) {
            assetMetadata.firstGenre()
        } else {
            assetMetadata.seriesMetadata
                ?.run {
                    // The numbers are turned into strings because the label placeholders take text
                    // values.
                    val season = seasonNumber?.toString()
                    val episode = episodeNumber?.toString()
                    val episodeTitle = episodeTitle
                    // All three parts must be present, or there is no subtitle. For example,
                    // season 2, episode 5 and the title Pilot fill the SEASON, EPISODE and NAME
                    // placeholders.
                    when {
                        season == null ||
                            episode == null ||
                            episodeTitle == null -> null

                        else -> labels.getFormattedString(
                            LabelStringIds.castSeasonEpisodeTitle,
                            "SEASON" to season,
                            "EPISODE" to episode,
                            "NAME" to episodeTitle,
                        )
                    }
                }
        }

    /**
     * Takes the first comma-separated piece without trimming, so Drama, Comedy gives Drama.
     * Splitting a non-null string always yields at least one element, so subGenreList is used only
     * when genres is null.
     */
    private fun AssetMetadata.firstGenre(): String? = genres
        ?.split(",")
        ?.firstOrNull()
        ?: subGenreList
            ?.firstOrNull()

    /**
     * Only three values have a cast counterpart. Every other value maps to null, so the cast item
     * gets no video experience.
     */
    private fun AssetMetadata.VideoExperience.mapVideoExperience(): VideoExperience? = when (this) {
        AssetMetadata.VideoExperience.PLAYLIST -> VideoExperience.PLAYLIST
        AssetMetadata.VideoExperience.CHANNELS -> VideoExperience.CHANNELS
        AssetMetadata.VideoExperience.BINGE_TRAILER -> VideoExperience.BINGE_TRAILER
        else -> null
    }

    /**
     * The arguments are positional, so their order must match the SkipIntroRecapTimes constructor.
     * skipOffset supplies both of the last two.
     */
    private fun SkipIntroMarkers.mapToCastInfo(): SkipIntroRecapTimes = SkipIntroRecapTimes(
        startOfIntro,
        endOfIntro,
        startOfRecap,
        endOfRecap,
        skipOffset,
        skipOffset,
    )
}
