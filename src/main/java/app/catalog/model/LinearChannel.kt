/*
 * Models a channel entry in the catalogue. LinearChannel carries identity, tracking and branding
 * data plus an optional ScheduleItem, and it computes its title and content reference from other
 * fields instead of storing them. ScheduleItem describes one airing, with its start and end
 * Instants and a nested Images set of optional artwork strings. All three classes expose read-only
 * properties and have hand-written equality, hashing and string output. Each class compares,
 * hashes and prints the same fields in the same order, so a field added to one of these methods
 * must be added to the other two.
 */
package app.catalog.model

import java.time.Instant

/**
 * Equality covers the ten constructor properties only. The title is read from scheduleItem, so two
 * equal channels also report the same title.
 */
class LinearChannel(
    override val id: Content.Id,
    override val atomId: Content.AtomId,
    override val metadata: Content.Metadata,
    override val type: CatalogueItemType,
    override val sectionNavigation: String?,
    override val serviceKey: String,
    val scheduleItem: ScheduleItem?,
    override val trackingMetadata: Content.TrackingMetadata,
    val badging: Branding.Badging?,
    override val contentSegments: List<String>,
) : Branding {
    // The channel title comes from the currently scheduled item, if any
    override val title: String?
        get() = scheduleItem?.title

    /**
     * This getter has no backing field, so atomId.toContentReference() runs again on every read.
     */
    override val contentReference: ContentReference
        get() = atomId.toContentReference()

    /**
     * Checks identity first, then the type, then compares fields in declaration order and returns
     * at the first mismatch. Nullable fields use ==, so null equals only null, and contentSegments
     * is compared element by element in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LinearChannel) {
            return false
        }

        if (id != other.id) {
            return false
        }
        if (atomId != other.atomId) {
            return false
        }
        if (metadata != other.metadata) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (sectionNavigation != other.sectionNavigation) {
            return false
        }
        if (serviceKey != other.serviceKey) {
            return false
        }
        if (scheduleItem != other.scheduleItem) {
            return false
        }
        if (trackingMetadata != other.trackingMetadata) {
            return false
        }
        if (badging != other.badging) {
            return false
        }
        if (contentSegments != other.contentSegments) {
            return false
        }

        return true
    }

    /**
     * Folds each field into a running Int as result = 31 * result + h, where a null field adds 0;
     * an overflow wraps silently. Example for the last two steps: if result is 10, badging is null
     * and contentSegments is empty, result becomes 31*10+0 = 310, then 31*310+1 = 9611.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + atomId.hashCode()
        result = 31 * result + metadata.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (sectionNavigation?.hashCode() ?: 0)
        result = 31 * result + serviceKey.hashCode()
        result = 31 * result + (scheduleItem?.hashCode() ?: 0)
        result = 31 * result + trackingMetadata.hashCode()
        result = 31 * result + (badging?.hashCode() ?: 0)
        result = 31 * result + contentSegments.hashCode()
        return result
    }

    /**
     * String concatenation calls toString on each nested value, so ScheduleItem and Images print
     * their own full field lists inside this string, and null values print as "null".
     */
    override fun toString(): String {
        return "LinearChannel(id=" + id + ", atomId=" + atomId + ", metadata=" + metadata + ", type=" + type + ", sectionNavigation=" + sectionNavigation + ", serviceKey=" + serviceKey + ", scheduleItem=" + scheduleItem + ", trackingMetadata=" + trackingMetadata + ", badging=" + badging + ", contentSegments=" + contentSegments + ")"
    }

    /**
     * Ten properties are declared in the constructor. images, startTime, endTime and channelName
     * are plain parameters that the init block below stores, yet all fourteen values take part in
     * equality, hashing and toString.
     */
    class ScheduleItem(
        val id: String,
        val title: String?,
        val seasonNumber: Int?,
        val episodeNumber: Int?,
        val channelLogo: Branding.ChannelLogo?,
        val airingType: AirType?,
        val ageRating: String?,
        val programmeUuid: String?,
        val seriesUuid: String?,
        val placementImages: Map<Image.ImageArea, Image?>,
        images: Images,
        startTime: Instant,
        endTime: Instant,
        channelName: String?
    ) {
        /**
         * These fields have no initializers. The compiler accepts them only because init assigns
         * each one, so removing an assignment there stops the build.
         */
        val images: Images
        val startTime: Instant
        val endTime: Instant
        val channelName: String?

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ScheduleItem) {
                return false
            }

            if (id != other.id) {
                return false
            }
            if (title != other.title) {
                return false
            }
            if (seasonNumber != other.seasonNumber) {
                return false
            }
            if (episodeNumber != other.episodeNumber) {
                return false
            }
            if (channelLogo != other.channelLogo) {
                return false
            }
            if (airingType != other.airingType) {
                return false
            }
            if (ageRating != other.ageRating) {
                return false
            }
            if (programmeUuid != other.programmeUuid) {
                return false
            }
            if (seriesUuid != other.seriesUuid) {
                return false
            }
            // Map equality ignores entry order but does look at keys. A map that holds an area
            // mapped to null differs from a map that lacks that area.
            if (placementImages != other.placementImages) {
                return false
            }
            if (images != other.images) {
                return false
            }
            // Instant equality compares the exact second and nanosecond values, so times one
            // nanosecond apart make the items unequal.
            if (startTime != other.startTime) {
                return false
            }
            if (endTime != other.endTime) {
                return false
            }
            if (channelName != other.channelName) {
                return false
            }

            return true
        }

        /**
         * Uses the same 31-based fold as LinearChannel.hashCode, over all fourteen fields in
         * equality order, with each null contributing 0.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (seasonNumber?.hashCode() ?: 0)
            result = 31 * result + (episodeNumber?.hashCode() ?: 0)
            result = 31 * result + (channelLogo?.hashCode() ?: 0)
            result = 31 * result + (airingType?.hashCode() ?: 0)
            result = 31 * result + (ageRating?.hashCode() ?: 0)
            result = 31 * result + (programmeUuid?.hashCode() ?: 0)
            result = 31 * result + (seriesUuid?.hashCode() ?: 0)
            result = 31 * result + placementImages.hashCode()
            result = 31 * result + images.hashCode()
            result = 31 * result + startTime.hashCode()
            result = 31 * result + endTime.hashCode()
            result = 31 * result + (channelName?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ScheduleItem(id=" + id + ", title=" + title + ", seasonNumber=" + seasonNumber + ", episodeNumber=" + episodeNumber + ", channelLogo=" + channelLogo + ", airingType=" + airingType + ", ageRating=" + ageRating + ", programmeUuid=" + programmeUuid + ", seriesUuid=" + seriesUuid + ", placementImages=" + placementImages + ", images=" + images + ", startTime=" + startTime + ", endTime=" + endTime + ", channelName=" + channelName + ")"
        }

        /**
         * Assigns the four body-declared fields from the matching parameters. This is their only
         * write, and it finishes before any caller can reach equals or hashCode.
         */
        init {
            this.images = images
            this.startTime = startTime
            this.endTime = endTime
            this.channelName = channelName
        }

        /**
         * Every artwork value is a nullable String compared by content. An Images with all eight
         * fields null equals any other all-null Images and hashes to 0, because each step computes
         * 31*0 + 0.
         */
        class Images(
            val sixteenByNine: String?,
            val sixteenByNineSeries: String?,
            val sixteenByNineSeason: String?,
            val linearThreeByFour: String?,
            val linearThreeByFourSeason: String?,
            val titleTreatment: String?,
            val titleTreatmentSeries: String?,
            val assetLandTreatment4K: String?
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is Images) {
                    return false
                }

                if (sixteenByNine != other.sixteenByNine) {
                    return false
                }
                if (sixteenByNineSeries != other.sixteenByNineSeries) {
                    return false
                }
                if (sixteenByNineSeason != other.sixteenByNineSeason) {
                    return false
                }
                if (linearThreeByFour != other.linearThreeByFour) {
                    return false
                }
                if (linearThreeByFourSeason != other.linearThreeByFourSeason) {
                    return false
                }
                if (titleTreatment != other.titleTreatment) {
                    return false
                }
                if (titleTreatmentSeries != other.titleTreatmentSeries) {
                    return false
                }
                if (assetLandTreatment4K != other.assetLandTreatment4K) {
                    return false
                }

                return true
            }

            override fun hashCode(): Int {
                var result = sixteenByNine?.hashCode() ?: 0
                result = 31 * result + (sixteenByNineSeries?.hashCode() ?: 0)
                result = 31 * result + (sixteenByNineSeason?.hashCode() ?: 0)
                result = 31 * result + (linearThreeByFour?.hashCode() ?: 0)
                result = 31 * result + (linearThreeByFourSeason?.hashCode() ?: 0)
                result = 31 * result + (titleTreatment?.hashCode() ?: 0)
                result = 31 * result + (titleTreatmentSeries?.hashCode() ?: 0)
                result = 31 * result + (assetLandTreatment4K?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "Images(sixteenByNine=" + sixteenByNine + ", sixteenByNineSeries=" + sixteenByNineSeries + ", sixteenByNineSeason=" + sixteenByNineSeason + ", linearThreeByFour=" + linearThreeByFour + ", linearThreeByFourSeason=" + linearThreeByFourSeason + ", titleTreatment=" + titleTreatment + ", titleTreatmentSeries=" + titleTreatmentSeries + ", assetLandTreatment4K=" + assetLandTreatment4K + ")"
            }
        }
    }
}
