/*
 * Turns catalogue content items into 16:9 tile UI models for collection rails. Callers use
 * toUiModel, which picks a private builder by the item's runtime type and returns null for types
 * it does not handle. Most builders first resolve a channel logo, then pass it with the item's
 * images to imageAdapter to get the background and title-art URLs, and derive the premium badge
 * from tags through adapterUtils. Linear slots take a different path: the channel is looked up by
 * service key, and its current programme then supplies images, times and episode data. Every
 * builder leaves tracking metadata empty.
 */
package com.dortano.legacy.collectionadapter.provider

import app.catalog2.BroadcastState
import app.catalog2.ContentMarker
import app.catalog2.Episode
import app.catalog2.LinearSlot
import app.catalog2.OfferStage
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import com.selnelix.domain.node.entity.common.Rating.IconType
import com.dortano.core.common.extensions.plusDurationMillis
import com.dortano.feature.collections.channels.CurrentProgrammeSelector
import com.dortano.feature.collections.channels.GetChannelByServiceKey
import com.dortano.legacy.collectionadapter.adapter.AdapterUtils
import com.dortano.legacy.collectionadapter.adapter.ChannelLogoMapper
import com.dortano.legacy.collectionadapter.adapter.ImagesMapper
import com.dortano.legacy.collectionadapter.adapter.RatingAdapter
import app.channel.events.AssetUtils
import java.time.Instant
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import text.q_2
import app.schedule.model.ChannelScheduleItem.Data.LinearProgram
import app.schedule.model.ChannelScheduleItem.Data.VodProgram
import app.schedule.model.ContentItem.Linear
import app.schedule.model.ContentItem.Vod
import app.tiles3.FreshnessRating
import app.tiles3.LinearChannelTile169UiModel
import app.tiles3.SingleLiveEventTile169UiModel
import app.tiles3.StreamAvailability
import app.tiles3.TileUiModel
import app.tiles3.TileUiModel.BackgroundImageUrl
import app.tiles3.TrackableItem
import app.tiles3.TrailerTile169UiModel
import app.tiles3.VodTile169UiModel
import ui.AgeRatingUiModel

/**
 * Holds only its injected collaborators and keeps no state between calls, so one instance can map
 * any number of items; most builders suspend because they call suspending mappers.
 */
@Suppress("TooManyFunctions", "LongParameterList")
class TileUiModelAdapter(
    private val legacyChannelLiveScheduleItemFinder: CurrentProgrammeSelector,
    private val adapterUtils: AdapterUtils,
    private val getChannelByServiceKey: GetChannelByServiceKey,
    private val imageAdapter: ImagesMapper,
    private val channelLogoAdapter: ChannelLogoMapper,
    private val ratingAdapter: RatingAdapter
) {

    /**
     * The when has no else branch, so adding an IconType entry stops this from compiling until it
     * is mapped here.
     */
    private fun mapRatingType(iconType: IconType): FreshnessRating = when (iconType) {
        IconType.Splat -> FreshnessRating.Splat
        IconType.Fresh -> FreshnessRating.Fresh
        IconType.CertifiedFresh -> FreshnessRating.CertifiedFresh
    }

    /**
     * Returns null when no channel is found for the slot's service key, so toUiModel drops the
     * tile; a missing current programme still yields a tile built from fallbacks.
     */
    private suspend fun toLinearChannelTile169UiModel(linearSlot: LinearSlot): LinearChannelTile169UiModel? {
        val contentItem = getChannelByServiceKey.getChannel(linearSlot.serviceKey) ?: return null

        // May be null, and every schedule-derived field below then falls back to null, empty or
        // the current time.
        val scheduleItem = legacyChannelLiveScheduleItemFinder.getCurrentProgramme(contentItem)

        // Vod channels take their segments from the currently scheduled programme
        val contentSegments = when (contentItem) {
            is Linear -> contentItem.contentSegments
            is Vod -> (scheduleItem?.data as? VodProgram)?.contentSegments
        }

        // Title comes from the slot itself, while channel name and logo come from the resolved
        // channel.
        return LinearChannelTile169UiModel(
            tileId = TrackableItem.Id(linearSlot.id),
            trackingMetadata = TrackableItem.TrackingMetadata(null, null),
            backgroundImageUrl = BackgroundImageUrl(
                url = when (val data = scheduleItem?.data) {
                    is LinearProgram -> data.images?.sixteenByNine
                    is VodProgram -> data.programmeImageUrlTemplate
                    // A missing schedule item gives an empty URL, and orEmpty also turns a null
                    // image from either branch into empty text, so the URL is never null.
                    null -> ""
                }.orEmpty()
            ),
            serviceKey = linearSlot.serviceKey.orEmpty(),
            scheduleItemId = scheduleItem?.id,
            title = linearSlot.title,
            seasonNumber = scheduleItem?.data?.seasonNumber,
            episodeNumber = scheduleItem?.data?.episodeNumber,
            channelLogoUrl = contentItem.logo?.dark,
            channelName = contentItem.name,
            startTime = scheduleItem?.let {
                // startTimeUtc is read as epoch seconds; with no schedule item both start and end
                // fall back to separate Instant.now() calls, giving a near-zero window.
                Instant.ofEpochSecond(it.startTimeUtc)
            } ?: Instant.now(),
            endTime = scheduleItem?.let {
                // End is start plus the duration in seconds, e.g. start 1000 s and duration 1800 s
                // give an end of 2800 s. The premium badge below is false whenever no content
                // segments were found, because of the == true check.
                Instant.ofEpochSecond(it.startTimeUtc)
                    .plusDurationMillis(it.durationSeconds.toDuration(DurationUnit.SECONDS))
            } ?: Instant.now(),
            showPremiumBadge = contentSegments?.let { adapterUtils.shouldShowPremiumBadge(it) } == true,
            ageRating = AgeRatingUiModel(
                display = scheduleItem?.data?.ageRating?.display,
                pictogram = null
            )
        )
    }

    /**
     * Builds a live-event tile whose stage tells the UI whether the event is live, upcoming,
     * replayable or over.
     */
    private suspend fun toSingleLiveEventTile169UiModel(singleLiveEvent: SingleLiveEvent): SingleLiveEventTile169UiModel {
        val channelLogo = channelLogoAdapter.toChannelLogo(singleLiveEvent.channel)
        // The resolved logo feeds image mapping as well as the logo URL further down, so it must
        // be computed first.
        val images = imageAdapter.mapImages(singleLiveEvent.images, channelLogo, singleLiveEvent.renderHint, singleLiveEvent.sectionNavigation)
        // isLiveAiring is true when airingType is missing as well as when it is Live. Null tags
        // count as an empty list for the badge.
        return SingleLiveEventTile169UiModel(
            contentId = TrackableItem.Id(singleLiveEvent.id),
            trackingMetadata = TrackableItem.TrackingMetadata(null, null),
            backgroundImageUrl = BackgroundImageUrl(
                url = images.railBackgroundUrl
            ),
            title = singleLiveEvent.title,
            category = null,
            stage = when (AssetUtils.getStyle(singleLiveEvent)?.eventStage) {
                // Only the Live stage carries an end time: start plus the event duration in
                // milliseconds, e.g. 5,400,000 ms adds 90 minutes. A missing duration gives an end
                // equal to the start, and a missing start gives a null end.
                OfferStage.Live -> StreamAvailability.Live(
                    singleLiveEvent.startTimeEpoch,
                    singleLiveEvent.startTimeEpoch?.plusDurationMillis(
                        singleLiveEvent.duration?.durationMilliseconds?.toDuration(DurationUnit.MILLISECONDS) ?: Duration.ZERO
                    )
                )
                // Each non-live stage carries only the start time. The else branch also catches a
                // null style or a null eventStage.
                OfferStage.Concluded -> StreamAvailability.Concluded(singleLiveEvent.startTimeEpoch)
                OfferStage.Cancelled -> StreamAvailability.Cancelled(singleLiveEvent.startTimeEpoch)
                OfferStage.Upcoming -> StreamAvailability.Upcoming(singleLiveEvent.startTimeEpoch)
                // Postponed and Delayed use the same TileUiModel properties
                OfferStage.Postponed, OfferStage.Delayed -> StreamAvailability.Delayed(singleLiveEvent.startTimeEpoch)
                OfferStage.UpcomingReplay -> StreamAvailability.UpcomingReplay(singleLiveEvent.startTimeEpoch)
                OfferStage.Replay -> StreamAvailability.Replay(singleLiveEvent.startTimeEpoch)
                OfferStage.Expired -> StreamAvailability.Expired(singleLiveEvent.startTimeEpoch)
                else -> StreamAvailability.NotApplicable(singleLiveEvent.startTimeEpoch)
            },
            isLiveAiring = singleLiveEvent.airingType == null || singleLiveEvent.airingType == BroadcastState.Live,
            showPremiumBadge = adapterUtils.shouldShowPremiumBadge(tags = singleLiveEvent.tags.orEmpty()),
            channelName = singleLiveEvent.channel?.name,
            channelLogoUrl = channelLogo?.darkUrl,
            ageRating = AgeRatingUiModel(display = singleLiveEvent.ageRating?.display, pictogram = singleLiveEvent.ageRating?.pictogram)
        )
    }

    /**
     * Builds a trailer tile with only id, title and background; the channel logo is resolved
     * solely so that image mapping can use it.
     */
    private fun toSimpleTile169UiModel(shortForm: ShortForm): TrailerTile169UiModel {
        val channelLogo = channelLogoAdapter.toChannelLogo(shortForm.channel)
        val images = imageAdapter.mapImages(shortForm.images, channelLogo, shortForm.renderHint, shortForm.sectionNavigation)
        return TrailerTile169UiModel(
            id = TrackableItem.Id(shortForm.id),
            trackingMetadata = TrackableItem.TrackingMetadata(null, null),
            backgroundImageUrl = BackgroundImageUrl(
                url = images.railBackgroundUrl
            ),
            title = shortForm.title,
            category = null
        )
    }

    /**
     * Builds an episode tile whose title is assembled by adapterUtils from series name, episode
     * name, season and episode number, with the item title passed as the default.
     */
    private suspend fun toVodTile169UiModel(episode: Episode): VodTile169UiModel {
        val episodeTitle = adapterUtils.buildEpisodeTitle(
            seriesTitle = episode.seriesName,
            episodeTitle = episode.episodeName,
            defaultTitle = episode.title,
            seasonNumber = episode.seasonNumber,
            episodeNumber = episode.number
        )

        val channelLogo = channelLogoAdapter.toChannelLogo(episode.channel)
        // Unlike the other builders, this call passes no render hint or section navigation, so
        // mapImages uses its own behaviour for those.
        val images = imageAdapter.mapImages(episode.images, channelLogo)

        // Metadata is a SeriesMetadata with every field null, so no viewing window or
        // season/episode text is shown on episode tiles.
        return VodTile169UiModel(
            tileId = TrackableItem.Id(episode.id),
            trackingMetadata = TrackableItem.TrackingMetadata(null, null),
            backgroundImageUrl = BackgroundImageUrl(url = images.railBackgroundUrl),
            titleArtUrl = images.titleArtUrl,
            title = episodeTitle,
            channelLogoUrl = channelLogo?.darkUrl,
            channelName = episode.channel?.name,
            tuneInBadge = null,
            showPremiumBadge = adapterUtils.shouldShowPremiumBadge(episode.tags.orEmpty()),
            metadata = VodTile169UiModel.SeriesMetadata(
                viewingWindowIcon = null,
                viewingWindowDayText = null,
                seasonEpisodeText = null,
                seasonLabel1Text = null
            ),
        )
    }

    /**
     * Builds a movie tile whose metadata carries the critics' rating and the release year.
     */
    private suspend fun toVodTile169UiModel(programme: Programme): VodTile169UiModel {
        // Null fanCriticRatings are passed as an empty list, so getRatings receives a list in
        // every case.
        val rating = ratingAdapter.getRatings(programme.fanCriticRatings.orEmpty())
        val channelLogo = channelLogoAdapter.toChannelLogo(programme.channel)
        val images = imageAdapter.mapImages(programme.images, channelLogo, programme.renderHint, programme.sectionNavigation)

        // Icon type is mapped through mapRatingType and the icon URL through q_2.v only when
        // present; otherwise both stay null.
        return VodTile169UiModel(
            tileId = TrackableItem.Id(programme.id),
            trackingMetadata = TrackableItem.TrackingMetadata(null, null),
            backgroundImageUrl = BackgroundImageUrl(url = images.railBackgroundUrl),
            titleArtUrl = images.titleArtUrl,
            title = programme.title,
            channelLogoUrl = channelLogo?.darkUrl,
            channelName = programme.channel?.name,
            tuneInBadge = null,
            showPremiumBadge = adapterUtils.shouldShowPremiumBadge(programme.tags.orEmpty()),
            metadata = VodTile169UiModel.MovieMetadata(
                ratingIconType = rating.critics.iconType?.let { mapRatingType(it) },
                rating = rating.critics.rating,
                ratingIconUrl = rating.critics.iconUrl?.let { q_2.v(it) },
                category = null,
                year = programme.year
            ),
        )
    }

    /**
     * Builds a series tile the same way as an episode tile, except that the title is the series
     * title used as is and the render hint and section navigation reach image mapping.
     */
    private suspend fun toVodTile169UiModel(series: Series): VodTile169UiModel {
        val channelLogo = channelLogoAdapter.toChannelLogo(series.channel)
        val images = imageAdapter.mapImages(series.images, channelLogo, series.renderHint, series.sectionNavigation)

        return VodTile169UiModel(
            tileId = TrackableItem.Id(series.id),
            trackingMetadata = TrackableItem.TrackingMetadata(null, null),
            backgroundImageUrl = BackgroundImageUrl(url = images.railBackgroundUrl),
            titleArtUrl = images.titleArtUrl,
            title = series.title,
            channelLogoUrl = channelLogo?.darkUrl,
            channelName = series.channel?.name,
            tuneInBadge = null,
            showPremiumBadge = adapterUtils.shouldShowPremiumBadge(series.tags.orEmpty()),
            metadata = VodTile169UiModel.SeriesMetadata(
                viewingWindowIcon = null,
                viewingWindowDayText = null,
                seasonEpisodeText = null,
                seasonLabel1Text = null
            ),
        )
    }

    /**
     * Branches are tested in order and the first matching type wins. Null is returned for any
     * other ContentMarker and for linear slots whose channel is unknown.
     */
    suspend fun toUiModel(item: ContentMarker): TileUiModel? = when (item) {
        is Episode -> toVodTile169UiModel(item)
        is Programme -> toVodTile169UiModel(item)
        is Series -> toVodTile169UiModel(item)
        is ShortForm -> toSimpleTile169UiModel(item)
        is SingleLiveEvent -> toSingleLiveEventTile169UiModel(item)
        is LinearSlot -> toLinearChannelTile169UiModel(item)
        else -> null
    }
}
