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
 * Sample tile models of each tile type, for previews.
 */
class SampleTiles {
    companion object {

        /**
         * Both tracking metadata values are null, so no tracking data is attached to any sample.
         */
        private val emptyImage = TrackableItem.TrackingMetadata(null, null)
        /**
         * Every sample that uses this value gets an empty background image URL.
         */
        private val emptyLabel = TileUiModel.BackgroundImageUrl("")


        private val vodTile = VodTileUiModel(
            trackingId = TrackableItem.Id("vodTileId"),
            trackingMetadata = emptyImage,
            backgroundImage = emptyLabel,
            trailerIds = emptySet(),
            title = "The Super Mario Bros Movie",
            fallbackTitle = "Fallback Title",
            lead = TuneInBadgeUiModel(
                text = "Comming Soon",
                badgeColours = emptyMap(),
            ),
            shouldShowEpisodicIndicator = false,
            isFToP = true
        )

        private val vodChannelTile = VodChannelTileUiModel(
            trackingId = TrackableItem.Id("vodChannelTileId1"),
            trackingMetadata = emptyImage,
            backgroundImage = emptyLabel,
            channelServiceKey = "serviceKey",
            scheduleItemId = "scheduleItemId",
            channelTitle = "The Office",
            eventTitle = "The Office",
            episodeNumber = 2,
            seasonNumber = 3,
            shouldShowEpisodicIndicator = false,
            isFToP = true,
            ageRatingUiModel = AgeRatingUiModel(rating = "12", null),
        )

        val trailerTile = TrailerTileUiModel(
            trackingId = TrackableItem.Id("trailerTileId"),
            trackingMetadata = emptyImage,
            backgroundImage = emptyLabel,
            title = "Trailer Title",
            fallbackTitle = "Fallback Title",
            shouldShowEpisodicIndicator = true,
        )

        /**
         * Instant.now() is read when the companion initialises. Every live window here is fixed
         * relative to that moment, not to when a preview draws, so a long-lived process can see
         * these tiles drift out of their live state.
         */
        private val singleLiveEventTile = SingleLiveEventTileUiModel(
            trackingId = TrackableItem.Id("singleLiveEventTileId"),
            trackingMetadata = emptyImage,
            backgroundImage = emptyLabel,
            title = "Title",
            category = "Category",
            availability = StreamAvailability.Live(Instant.now(), Instant.now().plus(1, ChronoUnit.HOURS)),
            shouldShowLiveIndicator = true,
            shouldShowEpisodicIndicator = false,
            isSingleProgrammeEvent = true,
            isSport = false,
            ageRatingUiModel = AgeRatingUiModel(rating = "12", null),
        )

        private val playlistTile = PlaylistTileUiModel(
            trackingId = TrackableItem.Id("playlistTileId"),
            trackingMetadata = emptyImage,
            backgroundImage = emptyLabel,
            title = "Playlist Title",
            eyebrow = "Playlist Eyebrow",
            shouldShowEpisodicIndicator = true,
        )

        /**
         * The schedule spans one minute either side of initialisation, so it is current for only
         * about a minute.
         */
        private val linearChannelTile = LinearChannelTileUiModel(
            trackingId = TrackableItem.Id("linearChannelTileId"),
            trackingMetadata = emptyImage,
            channelServiceKey = "serviceKey",
            backgroundImage = emptyLabel,
            scheduleItemId = "scheduleItemId",
            channelTitle = "The Office",
            episodeNumber = 2,
            seasonNumber = 3,
            scheduleStartTime = Instant.now().minus(1, ChronoUnit.MINUTES),
            scheduleEndTime = Instant.now().plus(1, ChronoUnit.MINUTES),
            shouldShowEpisodicIndicator = false,
            isFToP = true,
            ageRatingUiModel = AgeRatingUiModel(rating = "12", null),
        )

        /**
         * The window is one hour either side of now, which places the tile mid-event.
         */
        private val welraRoTile = WelraRoTileUiModel(
            trackingId = TrackableItem.Id("WelraRoTileId"),
            trackingMetadata = emptyImage,
            backgroundImage = WelraRoTileUiModel.BackgroundImageUrl(""),
            title = "Title",
            category = "Category",
            availability = StreamAvailability.Live(Instant.now().minus(1, ChronoUnit.HOURS), Instant.now().plus(1, ChronoUnit.HOURS)),
            shouldShowLiveIndicator = true,
            shouldShowEpisodicIndicator = false,
            shouldAutoPlay = true,
            isSeasonPass = true,
            selectedTeamId = "",
            ctas = listOf(
                CollectionsCtaSetUiModel(
                    label = "Watch",
                    null,
                    null,
                    type = CollectionsCtaSetUiModel.Type.Play(null, false),
                    true,
                    isClickable = true,
                ),
                CollectionsCtaSetUiModel(
                    label = "More Info",
                    null,
                    null,
                    type = CollectionsCtaSetUiModel.Type.MoreInfo,
                    false,
                    isClickable = true,
                )
            ),
        )

        private val episodeTile = EpisodeTileUiModel(
            trackingId = TrackableItem.Id("episodeTileId"),
            trackingMetadata = emptyImage,
            backgroundImage = emptyLabel,
            trailerIds = emptySet(),
            title = "The Office",
            assetNumber = 1,
            seasonNumber = 1,
            shouldShowEpisodicIndicator = true,
            isHighlighted = true,
            ageRatingUiModel = null,
        )

        private val epgVodTile = EpgVodTileUiModel(
            trackingId = TrackableItem.Id("EpgVodTileId"),
            trackingMetadata = emptyImage,
            channelServiceKey = "serviceKey",
            backgroundImage = emptyLabel,
            channelTitle = "The Office",
            eventTitle = "",
            episodeNumber = 2,
            seasonNumber = 3,
            seasonTitle = "",
            episodeTitle = "",
            shouldAutoplay = true,
            isPreroll = true,
            ageRatingUiModel = AgeRatingUiModel(rating = "12", null),
        )

        /**
         * Same two-minute window as the linear channel tile, built with Availability rather than
         * StreamAvailability.
         */
        private val epgLinearTile = EpgLinearTileUiModel(
            trackingId = TrackableItem.Id("EpgLinearTileId"),
            trackingMetadata = emptyImage,
            channelServiceKey = "serviceKey",
            backgroundImage = emptyLabel,
            channelTitle = "The Office",
            availability = Availability.Live(
                Instant.now().minus(1, ChronoUnit.MINUTES),
                Instant.now().plus(1, ChronoUnit.MINUTES)
            ),
            episodeNumber = 2,
            seasonNumber = 3,
            shouldAutoplay = true,
            isPreroll = true,
            ageRatingUiModel = AgeRatingUiModel(rating = "12", null),
        )

        /**
         * Replay availability starts at initialisation time. The playhead is 10 minutes against 5
         * available.
         */
        private val continueWatchingTile = SingleLiveEventContinueWatchingTileUiModel(
            trackingId = TrackableItem.Id("SingleLiveEventContinueWatchingTileId"),
            trackingMetadata = emptyImage,
            backgroundImage = emptyLabel,
            title = "title",
            category = null,
            availability = StreamAvailability.Replay(Instant.now()),
            isSingleProgrammeEvent = false,
            totalAvailableTime = Duration.ofMinutes(5),
            currentPlayheadDuration = Duration.ofMinutes(10),
            shouldShowEpisodicIndicator = true,
            isSport = false,
            ageRatingUiModel = AgeRatingUiModel(rating = "12", null),
        )

        /**
         * Asset availability marks this as expiring with one day left.
         */
        private val vodTileWithAssets = ProgrammeContinueWatchingTileUiModel(
            trackingId = TrackableItem.Id("vodTileId"),
            trackingMetadata = emptyImage,
            backgroundImage = emptyLabel,
            trailerIds = emptySet(),
            title = "title",
            totalAvailableTime = Duration.ofMinutes(5),
            currentPlayheadDuration = Duration.ofMinutes(10),
            assetAvailabilityInfo = AssetAvailabilityInfo(
                isFullyVod = false,
                startDate = null,
                isExpiring = true,
                daysRemaining = 1L,
                firstPlayEligibility = 60L
            ),
            shouldShowEpisodicIndicator = true,
            isFToP = false,
            ageRatingUiModel = AgeRatingUiModel(rating = "18"),
            true,
        )

        /**
         * Shares the episode tile's tracking id and uses the same availability info as the
         * programme tile.
         */
        private val pokerFaceEpisodeTile = EpisodeContinueWatchingTileUiModel(
            trackingId = TrackableItem.Id("episodeTileId"),
            trackingMetadata = emptyImage,
            backgroundImage = emptyLabel,
            trailerIds = emptySet(),
            title = "Poker Face",
            assetNumber = 1,
            seasonNumber = 10,
            totalAvailableDuration = Duration.ofMinutes(5),
            currentPlayheadDuration = Duration.ofMinutes(10),
            assetAvailabilityInfo = AssetAvailabilityInfo(
                isFullyVod = false,
                startDate = null,
                isExpiring = true,
                daysRemaining = 1L,
                firstPlayEligibility = 60L
            ),
            shouldShowEpisodicIndicator = true,
            isFToP = true,
            ageRatingUiModel = AgeRatingUiModel(rating = "12", null),
            isHighlighted = true,
        )

        private val collectionHubTile = CollectionHubTileUiModel(
            trackingId = TrackableItem.Id("collectionHubTileId"),
            trackingMetadata = emptyImage,
            backgroundImage = emptyLabel,
            title = "New Season of The Office",
            categoryTitle = "HUB",
            showNewIndicator = true,
        )

        private val clipTile = ClipTileUiModel(
            trackingId = TrackableItem.Id("clipTileId"),
            trackingMetadata = emptyImage,
            backgroundImage = emptyLabel,
            title = "New Season of The Office",
            categoryTitle = "Series",
            showNewIndicator = true,
            shouldShowPlayIcon = true,
        )

        /**
         * This tile has only a fallback image URL, and it is empty.
         */
        private val liveImageTile = LiveImageTileUiModel(
            trackingId = TrackableItem.Id("liveImageTileId"),
            trackingMetadata = TrackableItem.TrackingMetadata(null, null),
            fallbackImage = ImageTileUiModel.FallbackImageUrl(""),
            title = "Live Image Tile",
            fallbackTitle = "Live Image Tile",
            shortDescription = "Last updated 5 minutes ago",
            shouldShowEpisodicIndicator = true,
            lengthOfTime = null,
        )

        /**
         * The window starts 20 minutes after initialisation and ends at 40, so this schedule tile
         * is always upcoming when first built.
         */
        private val liveScheduleTile = LiveScheduleTileUiModel(
            trackingId = TrackableItem.Id("LiveScheduleTileId"),
            trackingMetadata = TrackableItem.TrackingMetadata(null, null),
            fallbackImage = ImageTileUiModel.FallbackImageUrl(""),
            title = "Olympics Schedule",
            shortDescription = "Watch memorable moments",
            liveEvent = null,
            availability = StreamAvailability.Live(
                startTime = Instant.now().plus(20, ChronoUnit.MINUTES),
                stopTime = Instant.now().plus(40, ChronoUnit.MINUTES)
            ),
            schedule = "Italy vs Uruguay",
            eventTitle = "Rugby World Cup",
            shouldShowEpisodicIndicator = true,
            lead = null,
            false,
        )
    }
}
