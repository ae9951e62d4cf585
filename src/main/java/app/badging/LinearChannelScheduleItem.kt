/*
 * Models one entry in a linear channel schedule: an id, a start instant, a duration and a block of
 * programme metadata, all exposed through the ChannelBroadcast and ProgrammeDetails interfaces.
 * The nested metadata class keeps most raw fields private and serves interface properties straight
 * from them, so callers read those values only under the interface names. Both classes define
 * equality by hand over every constructor field, with hash codes built from the same fields. This
 * means two items built from the same values compare and hash equal.
 */
package app.badging

import app.badging.ChannelBroadcast.AgeRating
import app.badging.ChannelBroadcast.BroadcastType
import app.badging.ChannelBroadcast.ItemId
import app.badging.ChannelBroadcast.ProgrammeDetails
import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Duration
import java.time.Instant

@Instrumented
class LinearChannelScheduleItem(
    override val id: ItemId,
    override val startTime: Instant,
    override val duration: Duration,
    override val data: ScheduleItemData
) : ChannelBroadcast {
    /**
     * Holds the programme metadata for one entry. Only type is non-null. Each of the eight private
     * fields backs exactly one of the overridden properties below, and they are otherwise visible
     * only through toString.
     */
    @Instrumented
    class ScheduleItemData(
        val type: ContentType,
        override val title: String?,
        override val description: String?,
        private val airingType: BroadcastType?,
        override val ageRating: AgeRating?,
        override val seasonNumber: Int?,
        override val episodeNumber: Int?,
        private val programmeUuid: String?,
        val seriesId: String?,
        private val seriesUuid: String?,
        val placementImages: List<Image>?,
        private val captioned: Boolean?,
        val images: Images?,
        private val boundId: String?,
        private val unboundId: String?,
        private val tileType: String?,
        private val editorialId: String?
    ) : ProgrammeDetails {

        /**
         * These getters read the private fields on every access, with no caching or conversion, so
         * a null field yields a null property.
         */
        override val synopsis: String?
            get() = editorialId

        override val label: String?
            get() = tileType

        override val category: String?
            get() = unboundId

        override val broadcastType: BroadcastType?
            get() = airingType

        override val isLive: Boolean?
            get() = captioned

        override val imageUrl: String?
            get() = seriesUuid

        override val deepLink: String?
            get() = programmeUuid

        override val path: String?
            get() = boundId

        /**
         * Compares all seventeen constructor fields, private ones included. placementImages uses
         * List equality, so element order and each Image's own equals decide the result.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ScheduleItemData) return false

            if (type != other.type) return false
            if (title != other.title) return false
            if (description != other.description) return false
            if (airingType != other.airingType) return false
            if (ageRating != other.ageRating) return false
            if (seasonNumber != other.seasonNumber) return false
            if (episodeNumber != other.episodeNumber) return false
            if (programmeUuid != other.programmeUuid) return false
            if (seriesId != other.seriesId) return false
            if (seriesUuid != other.seriesUuid) return false
            if (placementImages != other.placementImages) return false
            if (captioned != other.captioned) return false
            if (images != other.images) return false
            if (boundId != other.boundId) return false
            if (unboundId != other.unboundId) return false
            if (tileType != other.tileType) return false
            if (editorialId != other.editorialId) return false

            return true
        }

        /**
         * Folds the same seventeen fields as equals, so equal objects hash equal. A null field
         * contributes 0 through Kotlin's nullable hashCode: for example, a null title turns the
         * running result r into 31 * r. Int overflow wraps silently.
         */
        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + description.hashCode()
            result = 31 * result + airingType.hashCode()
            result = 31 * result + ageRating.hashCode()
            result = 31 * result + seasonNumber.hashCode()
            result = 31 * result + episodeNumber.hashCode()
            result = 31 * result + programmeUuid.hashCode()
            result = 31 * result + seriesId.hashCode()
            result = 31 * result + seriesUuid.hashCode()
            result = 31 * result + placementImages.hashCode()
            result = 31 * result + captioned.hashCode()
            result = 31 * result + images.hashCode()
            result = 31 * result + boundId.hashCode()
            result = 31 * result + unboundId.hashCode()
            result = 31 * result + tileType.hashCode()
            result = 31 * result + editorialId.hashCode()
            return result
        }

        /**
         * Includes the private fields, so logging an item shows every raw value, not just the
         * interface properties.
         */
        override fun toString(): String {
            return "Data(type=$type, title=$title, description=$description, airingType=$airingType, ageRating=$ageRating, seasonNumber=$seasonNumber, episodeNumber=$episodeNumber, programmeUuid=$programmeUuid, seriesId=$seriesId, seriesUuid=$seriesUuid, placementImages=$placementImages, captioned=$captioned, images=$images, boundId=$boundId, unboundId=$unboundId, tileType=$tileType, editorialId=$editorialId)"
        }

        /**
         * The generated data-class equality compares all eight image strings by value, which is
         * what the images check in equals relies on.
         */
        @Instrumented
        data class Images(
            val sixteenByNine: String?,
            val sixteenByNineSeries: String?,
            val sixteenByNineSeason: String?,
            val linearThreeByFour: String?,
            val linearThreeByFourSeason: String?,
            val titleTreatment: String?,
            val titleTreatmentSeries: String?,
            val assetLandTreatment4K: String?
        )
    }

    /**
     * Two schedule items are equal only when id, start instant, duration and the full metadata all
     * match. The last check delegates to ScheduleItemData.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinearChannelScheduleItem) return false

        if (id != other.id) return false
        if (startTime != other.startTime) return false
        if (duration != other.duration) return false
        if (data != other.data) return false

        return true
    }

    /**
     * Combines the four fields with the same multiplier of 31. Because data hashes all of its own
     * fields, this stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        return "LinearChannelScheduleItem(id=$id, startTime=$startTime, duration=$duration, data=$data)"
    }


}
