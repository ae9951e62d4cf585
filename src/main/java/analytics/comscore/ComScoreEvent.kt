/*
 * Collects ComScore playback labels into a map and wraps that map in a ComScoreEvent that only its
 * nested Builder can create. Callers make a Builder, chain setter calls that each replace one
 * label/value pair, then call build for content events or buildAdEvent for ad events. About half
 * the labels start from a default, "*null" for text and "0" for numeric or flag values, so they
 * are always sent. The rest start as null and are left out of the map until a setter stores a
 * value.
 */
package analytics.comscore

import com.newrelic.agent.android.instrumentation.Instrumented
import app.util.format.formatUtc
import app.comscore.ComScoreLabel
import java.util.Date
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Instrumented
internal class ComScoreEvent private constructor(props: Map<ComScoreLabel, String>) : ComScoreProperties(props) {

    @Instrumented
    class Builder(private val customProperties: Map<String, Any>?) {

        /**
         * These optional pairs stay null until their setter gets a usable value, and the build
         * methods skip any that are still null.
         */
        private var videoMetrixDictCa1: Pair<ComScoreLabel, String>? = null
        private var videoMetrixDictCa5: Pair<ComScoreLabel, String>? = null
        private var applicationName: Pair<ComScoreLabel, String>? = null
        private var audienceMeasurementProject: Pair<ComScoreLabel, String>? = null
        private var broadcasterPlatform: Pair<ComScoreLabel, String>? = null
        private var channelId: Pair<ComScoreLabel, String>? = null
        private var isLive: Pair<ComScoreLabel, Int>? = null
        private var contentMediaType: Pair<ComScoreLabel, String>? = null
        private var contentDistributionModel: Pair<ComScoreLabel, String>? = null
        private var onDemandType: Pair<ComScoreLabel, String>? = null
        private var adTagUrl: Pair<ComScoreLabel, String>? = null
        private var adServerCampaign: Pair<ComScoreLabel, String>? = null
        private var adCreativeId: Pair<ComScoreLabel, String>? = null
        private var adPlacementId: Pair<ComScoreLabel, String>? = null
        private var programId: Pair<ComScoreLabel, String>? = null
        private var videoMetrixDictCa3: Pair<ComScoreLabel, String>? = null
        private var videoMetrixDictCa2: Pair<ComScoreLabel, String>? = null
        private var videoMetrixDictCa4: Pair<ComScoreLabel, String>? = null

        /**
         * These pairs have defaults, so build always writes their labels even when no setter was
         * called: "*null" for text fields and "0" for content id, asset length and the two flags.
         */
        private var videoMetrixDictC3 =
            Pair(ComScoreLabel.VideoMetrixDictC3, DEFAULT_BREAK_VALUE)
        private var videoMetrixDictC4 =
            Pair(ComScoreLabel.VideoMetrixDictC4, DEFAULT_BREAK_VALUE)
        private var videoMetrixDictC6 =
            Pair(ComScoreLabel.VideoMetrixDictC6, DEFAULT_BREAK_VALUE)
        private var contentId =
            Pair(ComScoreLabel.ContentId, DEFAULT_NONE_VALUE)
        private var assetLength =
            Pair(ComScoreLabel.AssetLength, DEFAULT_NONE_VALUE)
        private var advertisementLoadFlag =
            Pair(ComScoreLabel.AdvertisementLoadFlag, DEFAULT_NONE_VALUE)
        private var seasonNumber =
            Pair(ComScoreLabel.SeasonNumber, DEFAULT_BREAK_VALUE)
        private var episodeNumber =
            Pair(ComScoreLabel.EpisodeNumber, DEFAULT_BREAK_VALUE)
        private var episodeTitle =
            Pair(ComScoreLabel.EpisodeTitle, DEFAULT_BREAK_VALUE)
        private var publisherBrand =
            Pair(ComScoreLabel.PublisherBrand, DEFAULT_BREAK_VALUE)
        private var stationTitle =
            Pair(ComScoreLabel.StationTitle, DEFAULT_BREAK_VALUE)
        private var completeEpisodeFlag =
            Pair(ComScoreLabel.CompleteEpisodeFlag, DEFAULT_NONE_VALUE)
        private var tvAirdate =
            Pair(ComScoreLabel.TVAirdate, DEFAULT_BREAK_VALUE)
        private var digitalAirdate =
            Pair(ComScoreLabel.DigitalAirdate, DEFAULT_BREAK_VALUE)
        private var contentGenre =
            Pair(ComScoreLabel.ContentGenre, DEFAULT_BREAK_VALUE)
        private var programTitle =
            Pair(ComScoreLabel.ProgramTitle, DEFAULT_BREAK_VALUE)
        private var feedType =
            Pair(ComScoreLabel.FeedType, DEFAULT_BREAK_VALUE)

        // Ensure all numeric values passed in are formatted as three-digit numbers.
        private fun padToThreeDigits(number: String) = number.padStart(3, '0')

        /**
         * The Int overload delegates through toString, so 5 becomes "5" and is then padded to
         * "005". A null leaves the default "*null" in place.
         */
        fun setEpisodeNumber(value: Int?): Builder = setEpisodeNumber(value?.toString())
        /**
         * padStart only adds zeros up to three characters, so "12" becomes "012" and "1234" stays
         * "1234".
         */
        fun setEpisodeNumber(value: String?): Builder = apply {
            if (value != null) {
                episodeNumber = Pair(ComScoreLabel.EpisodeNumber, padToThreeDigits(value))
            }
        }

        fun setEpisodeTitle(value: String?) = apply {
            if (value != null) {
                episodeTitle = Pair(ComScoreLabel.EpisodeTitle, value)
            }
        }

        /**
         * Unlike most setters, a null here does not keep the earlier value. It resets the feed
         * type to "*null".
         */
        fun setFeedType(value: String?) = apply {
            feedType = Pair(ComScoreLabel.FeedType, value ?: DEFAULT_BREAK_VALUE)
        }

        /**
         * Kept as an Int here and turned into a string only when build copies it into the map.
         */
        fun setIsLive(value: Int?) = apply {
            if (value != null) {
                isLive = Pair(ComScoreLabel.IsLive, value)
            }
        }

        fun setOnDemandType(value: String?) = apply {
            if (value != null) {
                onDemandType = Pair(ComScoreLabel.OnDemandType, value)
            }
        }

        fun setProgramId(value: String?) = apply {
            if (value != null) {
                programId = Pair(ComScoreLabel.ProgramId, value)
            }
        }

        fun setProgramTitle(value: String?) = apply {
            if (value != null) {
                programTitle = Pair(ComScoreLabel.ProgramTitle, value)
            }
        }

        fun setSeasonNumber(value: Int?): Builder = setSeasonNumber(value?.toString())
        fun setSeasonNumber(value: String?): Builder = apply {
            if (value != null) {
                seasonNumber = Pair(ComScoreLabel.SeasonNumber, padToThreeDigits(value))
            }
        }

        fun setStationTitle(value: String?): Builder = apply {
            if (value != null) {
                stationTitle = Pair(ComScoreLabel.StationTitle, value)
            }
        }

        /**
         * Replaces the value unconditionally, and the text is stored as given with no format
         * check.
         */
        fun setTvAirdate(value: String): Builder = apply {
            tvAirdate = Pair(ComScoreLabel.TVAirdate, value)
        }

        /**
         * Turns the Date's epoch milliseconds into a Duration and formats it with the "yyyy-MM-dd"
         * pattern, then stores the result through the String overload.
         */
        fun setTvAirdate(value: Date): Builder = apply {
            setTvAirdate(formatUtc(value.time.toDuration(DurationUnit.MILLISECONDS), "yyyy-MM-dd"))
        }

        fun setAdCreativeId(value: String?) = apply {
            if (value != null) {
                adCreativeId = Pair(ComScoreLabel.AdCreativeID, value)
            }
        }

        fun setAdPlacementId(value: String?) = apply {
            if (value != null) {
                adPlacementId = Pair(ComScoreLabel.AdPlacementID, value)
            }
        }

        fun setAdServerCampaign(value: String?) = apply {
            if (value != null) {
                adServerCampaign = Pair(ComScoreLabel.AdServerCampaign, value)
            }
        }

        fun setAdTagUrl(value: String?) = apply {
            if (value != null) {
                adTagUrl = Pair(ComScoreLabel.AdTagUrl, value)
            }
        }

        /**
         * Takes a non-null Boolean, so every call replaces the "0" default with whatever
         * booleanToFlag returns.
         */
        fun setAdvertisementLoadFlag(value: Boolean) = apply {
            advertisementLoadFlag =
                Pair(ComScoreLabel.AdvertisementLoadFlag, value.booleanToFlag())
        }

        /**
         * Empty and whitespace-only names are ignored as well as null, which is stricter than most
         * setters here. The audience project and broadcaster platform setters follow the same
         * rule.
         */
        fun setApplicationName(value: String?) = apply {
            if (!value.isNullOrBlank()) {
                applicationName = Pair(ComScoreLabel.ApplicationName, value)
            }
        }

        /**
         * Stored as the decimal text of the number, for example 3600000 becomes "3600000". A null
         * keeps the default "0".
         */
        fun setAssetLength(value: Long?) = apply {
            if (value != null) {
                assetLength = Pair(ComScoreLabel.AssetLength, value.toString())
            }
        }

        fun setAudienceMeasurementProject(value: String?) = apply {
            if (!value.isNullOrBlank()) {
                audienceMeasurementProject =
                    Pair(ComScoreLabel.AudienceMeasurementProject, value)
            }
        }

        fun setPublisherBrand(value: String?) = apply {
            if (value != null) {
                publisherBrand = Pair(ComScoreLabel.PublisherBrand, value)
            }
        }

        fun setBroadcasterPlatform(value: String?) = apply {
            if (!value.isNullOrBlank()) {
                broadcasterPlatform = Pair(ComScoreLabel.BroadcasterPlatform, value)
            }
        }

        fun setVideoMetrixDictC3(value: String?) = apply {
            if (value != null) {
                videoMetrixDictC3 = Pair(ComScoreLabel.VideoMetrixDictC3, value)
            }
        }

        fun setVideoMetrixDictC4(value: String?) = apply {
            if (value != null) {
                videoMetrixDictC4 = Pair(ComScoreLabel.VideoMetrixDictC4, value)
            }
        }

        fun setVideoMetrixDictC6(value: String?) = apply {
            if (value != null) {
                videoMetrixDictC6 = Pair(ComScoreLabel.VideoMetrixDictC6, value)
            }
        }

        /**
         * Joins three parts with underscores, using "*null" for a missing part. For example,
         * originator "Net", a null title and genres ["Drama", "Crime"] give
         * "Net_*null_Drama,Crime".
         */
        fun setCompositeC6(contentOriginator: String?, programTitle: String?, programGenre: List<String>) = apply {
            setVideoMetrixDictC6("${contentOriginator ?: DEFAULT_BREAK_VALUE}_${programTitle ?: DEFAULT_BREAK_VALUE}_${joinSubgenres(programGenre)}")
        }

        fun setVideoMetrixDictCa2(value: String?) = apply {
            if (value != null) {
                videoMetrixDictCa2 = Pair(ComScoreLabel.VideoMetrixDictCa2, value)
            }
        }

        fun setChannelId(value: String?) = apply {
            if (value != null) {
                channelId = Pair(ComScoreLabel.ChannelId, value)
            }
        }

        fun setCompleteEpisodeFlag(value: Boolean?) = apply {
            if (value != null) {
                completeEpisodeFlag =
                    Pair(ComScoreLabel.CompleteEpisodeFlag, value.booleanToFlag())
            }
        }

        fun setContentDistributionModel(value: String?) = apply {
            if (value != null) {
                contentDistributionModel =
                    Pair(ComScoreLabel.ContentDistributionModel, value)
            }
        }

        /**
         * An empty list keeps the earlier genre value, which starts as "*null". ["Drama", "Crime"]
         * is stored as "Drama,Crime" without trimming.
         */
        fun setContentGenre(subgenres: List<String>) = apply {
            subgenres.takeIf(List<String>::isNotEmpty)?.let { value ->
                contentGenre =
                    Pair(ComScoreLabel.ContentGenre, value.joinToString(","))
            }
        }

        fun setContentId(value: String?) = apply {
            if (value != null) {
                contentId = Pair(ComScoreLabel.ContentId, value)
            }
        }

        fun setContentMediaType(value: String?) = apply {
            if (value != null) {
                contentMediaType = Pair(ComScoreLabel.ContentMediaType, value)
            }
        }

        fun setDigitalAirdate(value: String): Builder = apply {
            digitalAirdate = Pair(ComScoreLabel.DigitalAirdate, value)
        }

        fun setDigitalAirdate(value: Date): Builder = apply {
            setDigitalAirdate(formatUtc(value.time.toDuration(DurationUnit.MILLISECONDS), "yyyy-MM-dd"))
        }

        /**
         * Each call fills a new HashMap, so calling build again after more setter calls does not
         * change events that were already built.
         */
        fun build(): ComScoreEvent {
            val props = HashMap<ComScoreLabel, String>().apply {
                // Add both required and optional properties
                // Required
                putAll(listOf(
                    videoMetrixDictC3,
                    videoMetrixDictC4,
                    videoMetrixDictC6,
                    assetLength,
                    contentId,
                    publisherBrand,
                    programTitle,
                    episodeTitle,
                    seasonNumber,
                    episodeNumber,
                    contentGenre,
                    advertisementLoadFlag,
                    digitalAirdate,
                    tvAirdate,
                    stationTitle,
                    completeEpisodeFlag
                ))
                // Optional
                videoMetrixDictCa3?.let { put(it.first, it.second) }
                // feedType can never be null, so its label is always present even though it is
                // listed with the optional fields.
                put(feedType.first, feedType.second)
                programId?.let { put(it.first, it.second) }
                videoMetrixDictCa2?.let { put(it.first, it.second) }
                videoMetrixDictCa4?.let { put(it.first, it.second) }
                videoMetrixDictCa1?.let { put(it.first, it.second) }
                videoMetrixDictCa5?.let { put(it.first, it.second) }
                applicationName?.let { put(it.first, it.second) }
                audienceMeasurementProject?.let { put(it.first, it.second) }
                broadcasterPlatform?.let { put(it.first, it.second) }
                channelId?.let { put(it.first, it.second) }
                // isLive is the only pair holding an Int, so it is turned into a string here.
                isLive?.let { put(it.first, it.second.toString()) }
                contentMediaType?.let { put(it.first, it.second) }
                contentDistributionModel?.let { put(it.first, it.second) }
                onDemandType?.let { put(it.first, it.second) }
                // Runs after every label has been written, so it works on the complete map.
                applyCustomProperties(customProperties)
            }
            return ComScoreEvent(props)
        }

        /**
         * Writes only the asset length and the four ad fields. Content, episode and VideoMetrix
         * values set on the same builder are left out of ad events.
         */
        fun buildAdEvent(): ComScoreEvent {
            val props = HashMap<ComScoreLabel, String>().apply {
                // Required
                put(assetLength.first, assetLength.second)
                // Optional
                adTagUrl?.let { put(it.first, it.second) }
                adServerCampaign?.let { put(it.first, it.second) }
                adCreativeId?.let { put(it.first, it.second) }
                adPlacementId?.let { put(it.first, it.second) }
                applyCustomProperties(customProperties)
            }
            return ComScoreEvent(props)
        }

        private fun joinSubgenres(subgenres: List<String>): String {
            // Returns "*null" for an empty list instead of an empty string, so the composite C6
            // value always has three non-empty parts.
            return subgenres.takeIf(List<String>::isNotEmpty)?.joinToString(",") ?: DEFAULT_BREAK_VALUE
        }
    }

    companion object {
        /**
         * Default for content id, asset length and the two flag labels.
         */
        private const val DEFAULT_NONE_VALUE = "0"
        private const val DEFAULT_BREAK_VALUE = "*null"
    }
}
