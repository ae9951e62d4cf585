package com.sky.core.player.sdk.addon.comScore

import com.conviva.utils.formatDate
import java.util.Date
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * StreamingMetadata represents the metadata associated with an instance of a stream in ComScore.
 */
class StreamingMetadata(props: Map<Label, String?>) : Metadata(props) {

    /**
     * Builder that helps with building an instance of StreamingMetadata
     */
    class Builder {

        /**
         * These ad and ID fields stay null until set. A null field is left out of the built map
         * entirely rather than being sent as COMSCORE_NULL.
         */
        private var adCreativeId: Pair<Label, String?>? = null
        private var adPlacementId: Pair<Label, String?>? = null
        private var adServerCampaignId: Pair<Label, String?>? = null
        private var adTagUrl: Pair<Label, String?>? = null
        private var episodeId: Pair<Label, String?>? = null
        private var programId: Pair<Label, String?>? = null

        // Required fields
        private var c3: Pair<Label, String?> = Label.VideoMetrixDictC3 to COMSCORE_NULL
        private var c4: Pair<Label, String?> = Label.VideoMetrixDictC4 to COMSCORE_NULL
        private var c6: Pair<Label, String?> = Label.VideoMetrixDictC6 to COMSCORE_NULL
        /**
         * Defaults to "0" rather than COMSCORE_NULL, so an unset ID or length is still reported as
         * a numeric value.
         */
        private var contentId: Pair<Label, String?> = Label.ContentId to "0"
        private var assetLength: Pair<Label, String?> = Label.AssetLength to "0"

        // Optional fields
        private var advertLoadFlag: Pair<Label, String?> = Label.AdvertisementLoadFlag to COMSCORE_NULL
        private var seasonNumber: Pair<Label, String?> = Label.SeasonNumber to COMSCORE_NULL
        private var episodeNumber: Pair<Label, String?> = Label.EpisodeNumber to COMSCORE_NULL
        private var episodeTitle: Pair<Label, String?> = Label.EpisodeTitle to COMSCORE_NULL
        private var brand: Pair<Label, String?> = Label.PublisherBrand to COMSCORE_NULL
        private var station: Pair<Label, String?> = Label.StationTitle to COMSCORE_NULL
        /**
         * Defaults to "0", so an unset flag is reported as a value rather than as COMSCORE_NULL.
         */
        private var completeEpisode: Pair<Label, String?> = Label.CompleteEpisodeFlag to "0"
        private var tvAirdate: Pair<Label, String?> = Label.TVAirdate to COMSCORE_NULL
        private var digitalAirdate: Pair<Label, String?> = Label.DigitalAirdate to COMSCORE_NULL
        private var genre: Pair<Label, String?> = Label.ContentGenre to COMSCORE_NULL
        private var programTitle: Pair<Label, String?> = Label.ProgramTitle to COMSCORE_NULL
        private var feedType: Pair<Label, String?> = Label.FeedType to COMSCORE_NULL

        companion object {
            const val SEPARATOR_UNDERSCORE: String = "_"
            const val SEPARATOR_COMMA: String = ","
            /**
             * Placeholder sent for required or optional fields that have no value, so that the
             * label is still present in the map.
             */
            const val COMSCORE_NULL: String = "*null"
            const val DATE_FORMAT = "yyyy-MM-dd"
            const val PADDING = 3
        }

        /**
         * Build Advertisement metadata
         */
        fun buildAd(): StreamingMetadata {
            // Ad metadata carries only the asset length plus whichever ad fields were set. No
            // content labels are included, even if they were configured on this builder.
            val newProps = mutableMapOf<Label, String?>(assetLength)

            adTagUrl?. let { props -> newProps += props }
            adServerCampaignId?. let { id -> newProps += id }
            adCreativeId?. let { id -> newProps += id }
            adPlacementId?. let { id -> newProps += id }

            return StreamingMetadata(newProps)
        }

        /**
         * Build Content metadata from StreamingMetadata
         */
        fun build(): StreamingMetadata {
            // Every label here is distinct, so no pair overwrites another. All of these keys are
            // always present in the result, using COMSCORE_NULL or "0" when unset, which is what
            // lets withExisting read them back with getValue.
            val newProps = mutableMapOf(c3, c4, c6, assetLength, contentId, brand, programTitle, episodeTitle, seasonNumber, episodeNumber, genre, advertLoadFlag, digitalAirdate, tvAirdate, station, completeEpisode)

            episodeId?. let { newProps += it }
            // feedType is never null (it defaults to, or falls back to, COMSCORE_NULL), so
            // FeedType is always included. EpisodeId and ProgramId appear only if their setters
            // received a non-null value.
            feedType?. let { newProps += it }
            programId?. let { newProps += it }

            return StreamingMetadata(newProps)
        }

        /**
         * Set the ID of the creative for this advertisement.
         */
        fun withAdCreativeId(creative: String?) = apply {
            // A null creative is ignored, so once an ID is set it cannot be cleared through this
            // setter.
            creative?. let { adCreativeId = Label.AdCreativeID to it }
        }

        /**
         * Set the ID of the placement for this advertisement.
         */
        fun withAdPlacementId(placement: String?) = apply {
            placement?. let { adPlacementId = Label.AdPlacementID to it }
        }

        /**
         * Set the ID of the ad campaign for the advertisement.
         */
        fun withAdServerCampaign(campaign: String?) = apply {
            campaign?. let { adServerCampaignId = Label.AdServerCampaign to it }
        }

        /**
         * Set the adClick (or adUrl) of the advertisement.
         */
        fun withAdTagUrl(adUrl: String?) = apply {
            adUrl?. let { adTagUrl = Label.AdTagUrl to it }
        }

        /**
         * Set the flag indicating if the advertisement is loaded.
         */
        fun withAdvertisementLoadFlag(flag: Boolean) = apply {
            advertLoadFlag = Label.AdvertisementLoadFlag to stringSwitch(flag)
        }

        /**
         * Set the RequiredAssetLength value.
         */
        fun withAssetLength(length: Long?) = apply {
            // Null keeps the previous value ("0" by default). A length such as 1800000 is stored
            // as the string "1800000".
            length?. let { assetLength = Label.AssetLength to it.toString() }
        }

        /**
         * Set the Publisher Brand value.
         */
        fun withBrand(brand: String?) = apply {
            brand?. let { this.brand = Label.PublisherBrand to it }
        }

        /**
         * Set the video title of the content.
         * @param c3Val - (mandatory) video title value
         */
        fun withC3(c3Val: String?) = apply {
            // Null is ignored, so the field keeps its previous value, which is COMSCORE_NULL
            // unless it was set earlier.
            c3Val?. let { c3 = Label.VideoMetrixDictC3 to it }
        }

        /**
         * Set the video episode/season value of the content.
         * @param c4Val - (mandatory) video episode/season value
         */
        fun withC4(c4Val: String?) = apply {
            c4Val?. let { c4 = Label.VideoMetrixDictC4 to it }
        }

        /**
         * Set the video content classification value of the content.
         * @param c6 - (mandatory) video content classification value
         */
        fun withC6(c6: String?) = apply {
            c6?. let { this.c6 = Label.VideoMetrixDictC6 to it }
        }

        /**
         * Set video content classification value with the program's Content Originator, Content
         * Title and the Genre List.
         * @param contentOriginator - The Content Originator
         * @param programTitle - (mandatory) The program title
         * @param programGenre - The program genre.
         */
        fun withC6(contentOriginator: String?, programTitle: String?, programGenre: List<String>) = apply {
            val originator = contentOriginator ?: COMSCORE_NULL
            val title = programTitle ?: COMSCORE_NULL

            // Yields "originator_title_genres", with each missing part replaced by COMSCORE_NULL.
            // For example ("Net", null, ["Drama","Crime"]) gives "Net_*null_Drama,Crime", and
            // ("Net", "Show", []) gives "Net_Show_*null". This overwrites any value set by the
            // single-argument withC6, and vice versa; the last call wins.
            c6 = Label.VideoMetrixDictC6 to ("${originator}${SEPARATOR_UNDERSCORE}${title}${SEPARATOR_UNDERSCORE}${getGenreString(programGenre)}")
        }

        /**
         * Whether this content is a full episode.
         */
        fun withCompleteEpisode(completeEpisode: Boolean?) = apply {
            completeEpisode?. let { this.completeEpisode = Label.CompleteEpisodeFlag to stringSwitch(it) }
        }

        /**
         * Set the content genre.
         */
        fun withContentGenre(subgenres: List<String>) = apply {
            // An empty list leaves the current genre unchanged instead of resetting it to
            // COMSCORE_NULL.
            if(subgenres.isNotEmpty()) {
                genre = Label.ContentGenre to subgenres.joinToString(SEPARATOR_COMMA)
            }
        }

        /**
         * Set the content ID of the VOD video (unique internal ID of the content).
         */
        fun withContentId(cid: String?) = apply {
            // Null keeps the previous content ID, which defaults to "0".
            cid?.let { contentId = Label.ContentId to cid }
        }

        /**
         * Set the date the content was aired on digital media (e.g. VOD).
         * @param airdate - A string representation of the digital airdate with the
         * format "yyyy-MM-dd" (ex: 2023-12-30)
         */
        fun withDigitalAirdate(airdate: String) = apply {
            // The string is stored as given, with no format check; callers must supply
            // "yyyy-MM-dd" themselves.
            digitalAirdate = Label.DigitalAirdate to airdate
        }

        /**
         * Set the date the content was aired on digital media (e.g. VOD).
         * @param airdate - A date representation of the digital airdate
         */
        fun withDigitalAirdate(airdate: Date) = apply {
            // The epoch milliseconds from Date.time are wrapped in a Duration and formatted as
            // DATE_FORMAT ("yyyy-MM-dd"), then stored through the String overload.
            val digDate = airdate.time.toDuration(DurationUnit.MILLISECONDS).formatDate(DATE_FORMAT, null)
            withDigitalAirdate(digDate)
        }

        /**
         * The VOD program / show / brand episode ID.
         */
        fun withEpisodeId(epId: String?) = apply {
            epId?.let { episodeId = Label.EpisodeId to epId }
        }

        /**
         * The episode number, ex. "7" for episode 7.
         * @param episodeNumber - An int value for the episode number
         */
        fun withEpisodeNumber(episodeNumber: Int?) = apply {
            // Delegates to the String overload so both paths get the same padding; null leaves the
            // value unchanged.
            withEpisodeNumber(episodeNumber?.toString())
        }

        /**
         * The episode number, ex. "7" for episode 7.
         * @param episodeNumber - A String representation of the episode number
         */
        fun withEpisodeNumber(episodeNumber: String?) = apply {
            episodeNumber?.let { this.episodeNumber = Label.EpisodeNumber to zeroPad(it) }
        }

        /**
         * The episode title.
         */
        fun withEpisodeTitle(epTitle: String?) = apply {
            epTitle?. let { episodeTitle = Label.EpisodeTitle to it }
        }

        /**
         * Sets all existing StreamingMetadata props.
         * @param streamingMetadata - StreamingMetadata we want to copy
         */
        fun withExisting(streamingMetadata: StreamingMetadata) = apply {
            val props = streamingMetadata.props

            // getValue throws NoSuchElementException when a label is absent. Metadata from
            // buildAd() lacks VideoMetrixDictC3 and the other content labels, so only metadata
            // from build() can be passed here.
            c3 = Label.VideoMetrixDictC3 to props.getValue(Label.VideoMetrixDictC3)
            c4 = Label.VideoMetrixDictC4 to props.getValue(Label.VideoMetrixDictC4)
            c6 = Label.VideoMetrixDictC6 to props.getValue(Label.VideoMetrixDictC6)
            contentId = Label.ContentId to props.getValue(Label.ContentId)
            assetLength = Label.AssetLength to props.getValue(Label.AssetLength)
            seasonNumber = Label.SeasonNumber to props.getValue(Label.SeasonNumber)
            episodeNumber = Label.EpisodeNumber to props.getValue(Label.EpisodeNumber)
            brand = Label.PublisherBrand to props.getValue(Label.PublisherBrand)
            station = Label.StationTitle to props.getValue(Label.StationTitle)
            completeEpisode = Label.CompleteEpisodeFlag to props.getValue(Label.CompleteEpisodeFlag)
            tvAirdate = Label.TVAirdate to props.getValue(Label.TVAirdate)
            programTitle = Label.ProgramTitle to props.getValue(Label.ProgramTitle)
            genre = Label.ContentGenre to props.getValue(Label.ContentGenre)
            digitalAirdate = Label.DigitalAirdate to props.getValue(Label.DigitalAirdate)
            feedType = Label.FeedType to props.getValue(Label.FeedType)
            // ProgramId and EpisodeId are optional: an absent label or a null value leaves the
            // field null, so build() omits it rather than throwing.
            programId = if (props[Label.ProgramId] != null) Label.ProgramId to props.getValue(Label.ProgramId) else null
            episodeId = if (props[Label.EpisodeId] != null) Label.EpisodeId to props.getValue(Label.EpisodeId) else null
        }

        /**
         * The feed type being ingested for playback.
         */
        fun withFeedType(feedType: String?) = apply {
            // Unlike the other setters, null is not ignored here: it resets the feed type to
            // COMSCORE_NULL.
            this.feedType = Label.FeedType to (feedType ?: COMSCORE_NULL)
        }

        /**
         * The VOD program / show / brand ID.
         */
        fun withProgramId(pid: String?) = apply {
            pid?. let { programId = Label.ProgramId to it }
        }

        /**
         * The title of the program / show / brand.
         */
        fun withProgramTitle(pTitle: String?) = apply {
            pTitle?. let { programTitle = Label.ProgramTitle to it }
        }

        /**
         * The season number. ex. "6" for season 6.
         * @param seasonNumber - An int value for the season number
         */
        fun withSeasonNumber(seasonNumber: Int?) = apply {
            // Delegates to the String overload so both paths get the same padding; null leaves the
            // value unchanged.
            withSeasonNumber(seasonNumber?.toString())
        }

        /**
         * The season number. ex. "6" for season 6.
         * @param seasonNumber - A String value for the season number
         */
        fun withSeasonNumber(seasonNumber: String?) = apply {
            seasonNumber?.let { this.seasonNumber = Label.SeasonNumber to zeroPad(it) }
        }

        /**
         * Set the station of origin (or network) of the content
         */
        fun withStation(station: String?) = apply {
            station?. let { this.station = Label.StationTitle to it }
        }

        /**
         * Set the TV airdate of this content (on the TV Channel, not digital)
         * @param airdate - A string representation of the TV airdate with the
         * format "yyyy-MM-dd" (ex: 2023-12-30)
         */
        fun withTvAirdate(airdate: String) = apply {
            // Stored as given, with no format check; the expected format is "yyyy-MM-dd".
            tvAirdate = Label.TVAirdate to airdate
        }

        /**
         * Set the TV airdate of this content (on the TV Channel, not digital)
         */
        fun withTvAirdate(airdate: Date) = apply {
            val tvDate = airdate.time.toDuration(DurationUnit.MILLISECONDS).formatDate(DATE_FORMAT, null)
            withTvAirdate(tvDate)
        }

        /**
         * Empty input maps to COMSCORE_NULL; otherwise the genres are comma-joined, so ["A","B"]
         * becomes "A,B".
         */
        private fun getGenreString(subgenres: List<String>) = if (subgenres.isEmpty()) COMSCORE_NULL else subgenres.joinToString(SEPARATOR_COMMA)

        /**
         * padStart pads with spaces, not zeros, to a minimum width of PADDING (3). "7" becomes "
         * 7", and "12" becomes " 12". Strings of three or more characters are returned unchanged.
         */
        private fun zeroPad(episodeOrSeason: String) = episodeOrSeason.padStart(PADDING)
    }

}
