/*
 * Holds fixed preview instances of many tile UI models, all built in the companion object when it
 * is first accessed. Most samples share one tracking-metadata object and one background-image
 * object. Time fields come from Instant.now() calls made during that initialization. Live windows
 * and offer end times are therefore relative to the moment the samples were created and slide into
 * the past as the process keeps running. Only trailerTile is visible outside the class.
 */
package tile.preview

import app.tiles3.AssetAvailabilityInfo
import app.tiles3.Availability
import app.tiles3.ClipTileUiModel
import app.tiles3.CollectionHubTileUiModel
import app.tiles3.EpgLinearTileUiModel
import app.tiles3.EpgVodTileUiModel
import app.tiles3.EpisodeContinueWatchingTileUiModel
import app.tiles3.EpisodeTileUiModel
import app.tiles3.ImageTileUiModel
import app.tiles3.WelraRoTileUiModel
import app.tiles3.LinearChannelTileUiModel
import app.tiles3.LiveImageTileUiModel
import app.tiles3.LiveScheduleTileUiModel
import app.tiles3.PlaylistTileUiModel
import app.tiles3.ProgrammeContinueWatchingTileUiModel
import app.tiles3.SingleLiveEventContinueWatchingTileUiModel
import app.tiles3.SingleLiveEventTileUiModel
import app.tiles3.StreamAvailability
import app.tiles3.TileUiModel
import app.tiles3.TrackableItem
import app.tiles3.TrailerTileUiModel
import app.tiles3.TuneInBadgeUiModel
import app.tiles3.VodChannelTileUiModel
import app.tiles3.VodTileUiModel

import collections.cta.CollectionsCtaSetUiModel

import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit

import ui.common.AgeRatingUiModel

/**
 * The samples sit in the companion object, so they are created together, once, rather than per
 * SampleTiles instance.
 */
class SampleTiles {
    companion object {

        /**
         * Holds a TrackingMetadata with both arguments null, not an image. Every sample uses this
         * one instance except liveImageTile and liveScheduleTile, which build their own with the
         * same null arguments.
         */
        private val emptyImage = TrackableItem.TrackingMetadata(null, null)
        /**
         * Holds the shared TileUiModel.BackgroundImageUrl, not a label. welraRoTile, liveImageTile
         * and liveScheduleTile pass their own BackgroundImageUrl types instead.
         */
        private val emptyLabel = TileUiModel.BackgroundImageUrl("")


        /**
         * A VOD sample with a tune-in badge whose labelKey is used as given with an empty
         * replacement map. The premium badge is on and more options is off.
         */
        private val vodTile = VodTileUiModel(
            id = TrackableItem.Id("vodTileId"),
            trackingMetadata = emptyImage,
            backgroundImageUrl = emptyLabel,
            title = "The Super Mario Bros Movie",
            fallbackTitle = "Fallback Title",
            tuneInBadge = TuneInBadgeUiModel(
                labelKey = "Comming Soon",
                replacement = emptyMap(),
            ),
            moreOptions = false,
            showPremiumBadge = true
        )

        /**
         * Season 3, episode 2, with seriesName and title set to the same string. The age rating
         * passes display "12" and null as its second argument.
         */
        private val vodChannelTile = VodChannelTileUiModel(
            id = TrackableItem.Id("vodChannelTileId1"),
            trackingMetadata = emptyImage,
            backgroundImageUrl = emptyLabel,
            serviceKey = "serviceKey",
            scheduleItemId = "scheduleItemId",
            seriesName = "The Office",
            title = "The Office",
            episodeNumber = 2,
            seasonNumber = 3,
            moreOptions = false,
            showPremiumBadge = true,
            ageRating = AgeRatingUiModel(display = "12", null),
        )

        /**
         * The one public sample, reachable from other code as SampleTiles.trailerTile. It turns
         * more options on and passes no premium-badge or age-rating argument.
         */
        val trailerTile = TrailerTileUiModel(
            id = TrackableItem.Id("trailerTileId"),
            trackingMetadata = emptyImage,
            backgroundImageUrl = emptyLabel,
            title = "Trailer Title",
            fallbackTitle = "Fallback Title",
            moreOptions = true,
        )

        /**
         * The live stage starts at initialization and ends one hour after a second Instant.now()
         * call, so the window is at least, not exactly, one hour long.
         */
        private val singleLiveEventTile = SingleLiveEventTileUiModel(
            id = TrackableItem.Id("singleLiveEventTileId"),
            trackingMetadata = emptyImage,
            backgroundImageUrl = emptyLabel,
            title = "Title",
            category = "Category",
            stage = StreamAvailability.Live(Instant.now(), Instant.now().plus(1, ChronoUnit.HOURS)),
            isLiveAiring = true,
            moreOptions = false,
            medalEvent = true,
            showPremiumBadge = false,
            ageRating = AgeRatingUiModel(display = "12", null),
        )

        /**
         * Playlist sample with more options enabled, distinguished only by its eyebrowLabelKey and
         * title.
         */
        private val playlistTile = PlaylistTileUiModel(
            id = TrackableItem.Id("playlistTileId"),
            trackingMetadata = emptyImage,
            backgroundImageUrl = emptyLabel,
            title = "Playlist Title",
            eyebrowLabelKey = "Playlist Eyebrow",
            moreOptions = true,
        )

        /**
         * Airs from one minute before initialization to one minute after. About two minutes after
         * the companion is created, both the start and end lie in the past.
         */
        private val linearChannelTile = LinearChannelTileUiModel(
            id = TrackableItem.Id("linearChannelTileId"),
            trackingMetadata = emptyImage,
            serviceKey = "serviceKey",
            backgroundImageUrl = emptyLabel,
            scheduleItemId = "scheduleItemId",
            title = "The Office",
            episodeNumber = 2,
            seasonNumber = 3,
            startTime = Instant.now().minus(1, ChronoUnit.MINUTES),
            endTime = Instant.now().plus(1, ChronoUnit.MINUTES),
            moreOptions = false,
            showPremiumBadge = true,
            ageRating = AgeRatingUiModel(display = "12", null),
        )

        /**
         * Live from one hour before to one hour after initialization. It carries two
         * call-to-action entries, both enabled: "Watch" with a Play type and true in its fifth
         * argument, and "More Info" with a MoreInfo type and false there.
         */
        private val welraRoTile = WelraRoTileUiModel(
            id = TrackableItem.Id("WelraRoTileId"),
            trackingMetadata = emptyImage,
            backgroundImageUrl = WelraRoTileUiModel.BackgroundImageUrl(""),
            title = "Title",
            category = "Category",
            stage = StreamAvailability.Live(Instant.now().minus(1, ChronoUnit.HOURS), Instant.now().plus(1, ChronoUnit.HOURS)),
            isLiveAiring = true,
            showMoreOptions = false,
            isMedalEvent = true,
            showPremiumBadge = true,
            fenleViaImageUrl = null,
            ctaSet = listOf(
                CollectionsCtaSetUiModel(
                    labelKey = "Watch",
                    null,
                    null,
                    type = CollectionsCtaSetUiModel.Type.Play(null, false),
                    true,
                    isEnabled = true,
                ),
                CollectionsCtaSetUiModel(
                    labelKey = "More Info",
                    null,
                    null,
                    type = CollectionsCtaSetUiModel.Type.MoreInfo,
                    false,
                    isEnabled = true,
                )
            ),
        )

        /**
         * Season 1, episode 1, with an empty overrideImageErrors set and no age rating.
         */
        private val episodeTile = EpisodeTileUiModel(
            id = TrackableItem.Id("episodeTileId"),
            trackingMetadata = emptyImage,
            backgroundImageUrl = emptyLabel,
            overrideImageErrors = emptySet(),
            seriesName = "The Office",
            episodeNumber = 1,
            seasonNumber = 1,
            moreOptions = true,
            showPremiumBadge = true,
            ageRating = null,
        )

        /**
         * EPG VOD sample for season 3, episode 2, tied to the same serviceKey string as the
         * channel samples, with a null channel logo URL.
         */
        private val epgVodTile = EpgVodTileUiModel(
            id = TrackableItem.Id("EpgVodTileId"),
            trackingMetadata = emptyImage,
            serviceKey = "serviceKey",
            backgroundImageUrl = emptyLabel,
            seriesName = "The Office",
            title = "",
            episodeNumber = 2,
            seasonNumber = 3,
            channelLogoUrl = null,
            channelName = "",
            moreOptions = true,
            showPremiumBadge = true,
            ageRating = AgeRatingUiModel(display = "12", null),
        )

        /**
         * Uses Availability.Live rather than StreamAvailability.Live, with the same two-minute
         * window around initialization as linearChannelTile.
         */
        private val epgLinearTile = EpgLinearTileUiModel(
            id = TrackableItem.Id("EpgLinearTileId"),
            trackingMetadata = emptyImage,
            serviceKey = "serviceKey",
            backgroundImageUrl = emptyLabel,
            title = "The Office",
            stage = Availability.Live(
                Instant.now().minus(1, ChronoUnit.MINUTES),
                Instant.now().plus(1, ChronoUnit.MINUTES)
            ),
            episodeNumber = 2,
            seasonNumber = 3,
            moreOptions = true,
            showPremiumBadge = true,
            ageRating = AgeRatingUiModel(display = "12", null),
        )

        /**
         * The Replay stage is stamped at initialization time, the category is null and the
         * live-airing flag is off.
         */
        private val continueWatchingTile = SingleLiveEventContinueWatchingTileUiModel(
            id = TrackableItem.Id("SingleLiveEventContinueWatchingTileId"),
            trackingMetadata = emptyImage,
            backgroundImageUrl = emptyLabel,
            title = "title",
            category = null,
            stage = StreamAvailability.Replay(Instant.now()),
            isLiveAiring = false,
            duration = Duration.ofMinutes(5),
            streamPosition = Duration.ofMinutes(10),
            moreOptions = true,
            showPremiumBadge = false,
            ageRating = AgeRatingUiModel(display = "12", null),
        )

        /**
         * A ProgrammeContinueWatchingTileUiModel rather than a VodTileUiModel. Its offer ends one
         * day after initialization, with minDaysToDisplayBadge 1 and
         * minExpirationDisplayTimeInMinutes 60. The age rating is built from display "18" alone.
         */
        private val vodTileWithAssets = ProgrammeContinueWatchingTileUiModel(
            id = TrackableItem.Id("vodTileId"),
            trackingMetadata = emptyImage,
            backgroundImageUrl = emptyLabel,
            title = "title",
            duration = Duration.ofMinutes(5),
            streamPosition = Duration.ofMinutes(10),
            availabilityInfo = AssetAvailabilityInfo(
                isAvailable = true,
                offerEndTime = Instant.now().plus(1, ChronoUnit.DAYS),
                isOfferStageExpired = false,
                minDaysToDisplayBadge = 1L,
                minExpirationDisplayTimeInMinutes = 60L
            ),
            moreOptions = true,
            showPremiumBadge = false,
            ageRating = AgeRatingUiModel(display = "18"),
            showCyviZa = true,
        )

        /**
         * Season 10, episode 1. Its availability values match vodTileWithAssets but sit in a
         * separate AssetAvailabilityInfo, so its offer end comes from its own Instant.now() call.
         */
        private val pokerFaceEpisodeTile = EpisodeContinueWatchingTileUiModel(
            id = TrackableItem.Id("episodeTileId"),
            trackingMetadata = emptyImage,
            backgroundImageUrl = emptyLabel,
            overrideImageErrors = emptySet(),
            seriesName = "Poker Face",
            episodeNumber = 1,
            seasonNumber = 10,
            duration = Duration.ofMinutes(5),
            streamPosition = Duration.ofMinutes(10),
            availabilityInfo = AssetAvailabilityInfo(
                isAvailable = true,
                offerEndTime = Instant.now().plus(1, ChronoUnit.DAYS),
                isOfferStageExpired = false,
                minDaysToDisplayBadge = 1L,
                minExpirationDisplayTimeInMinutes = 60L
            ),
            moreOptions = true,
            showPremiumBadge = true,
            ageRating = AgeRatingUiModel(display = "12", null),
            showCyviZa = true,
        )

        /**
         * Collection hub sample whose eyebrowLabelKey is "HUB", with more options on.
         */
        private val collectionHubTile = CollectionHubTileUiModel(
            id = TrackableItem.Id("collectionHubTileId"),
            trackingMetadata = emptyImage,
            backgroundImageUrl = emptyLabel,
            title = "New Season of The Office",
            eyebrowLabelKey = "HUB",
            moreOptions = true,
        )

        /**
         * Clip sample with the category "Series" and both the premium badge and more options
         * enabled.
         */
        private val clipTile = ClipTileUiModel(
            id = TrackableItem.Id("clipTileId"),
            trackingMetadata = emptyImage,
            backgroundImageUrl = emptyLabel,
            title = "New Season of The Office",
            category = "Series",
            showPremiumBadge = true,
            moreOptions = true,
        )

        /**
         * Uses ImageTileUiModel.BackgroundImageUrl and a freshly built TrackingMetadata.
         * lastUpdatedAt is a ready-made display string, not a time value, and sponsorAd is null.
         */
        private val liveImageTile = LiveImageTileUiModel(
            id = TrackableItem.Id("liveImageTileId"),
            trackingMetadata = TrackableItem.TrackingMetadata(null, null),
            backgroundImageUrl = ImageTileUiModel.BackgroundImageUrl(""),
            tileTitle = "Live Image Tile",
            contentDescription = "Live Image Tile",
            lastUpdatedAt = "Last updated 5 minutes ago",
            moreOptions = true,
            sponsorAd = null,
        )

        /**
         * The live window starts 20 minutes and ends 40 minutes after initialization, and
         * isLiveAiring is false. scheduleInfo and sponsorAds are null.
         */
        private val liveScheduleTile = LiveScheduleTileUiModel(
            id = TrackableItem.Id("LiveScheduleTileId"),
            trackingMetadata = TrackableItem.TrackingMetadata(null, null),
            backgroundImageUrl = ImageTileUiModel.BackgroundImageUrl(""),
            title = "Olympics Schedule",
            fallbackTitle = "Watch memorable moments",
            sponsorAds = null,
            liveInfo = StreamAvailability.Live(
                startTime = Instant.now().plus(20, ChronoUnit.MINUTES),
                endTime = Instant.now().plus(40, ChronoUnit.MINUTES)
            ),
            eventTitle = "Rugby World Cup",
            subGenre = "Italy vs Uruguay",
            isLiveAiring = false,
            scheduleInfo = null,
            moreOptions = true,
        )
    }
}
