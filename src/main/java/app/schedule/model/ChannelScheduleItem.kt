package app.schedule.model

/**
 * Represents an item in a channel's TV guide schedule.
 *
 * @property id Unique id of this item.
 * @property startTimeUtc Scheduled start time in UTC.
 * @property durationSeconds Scheduled running duration in seconds of this program item.
 * @property data Program details
 */
data class ChannelScheduleItem(
    val id: String,
    val startTimeUtc: Long,
    val durationSeconds: Int,
    val data: Program,
) {
    /**
     * Set of information relating to a program.
     */
    sealed class Program {
        /**
         * Only these five fields can be read without knowing the subtype; every other field lives
         * on Linear or VOD, so callers must match on the subtype to reach them. All five may be
         * null, so any display code needs a fallback for a missing title, rating or image.
         */
        abstract val title: String?
        abstract val images: Images?
        abstract val ageRating: AgeRating?
        abstract val episodeNumber: Int?
        abstract val seasonNumber: Int?

        data class Linear(
            val channelType: ChannelType,
            val type: ContentType,
            override val title: String?,
            val description: String?,
            override val ageRating: AgeRating?,
            override val seasonNumber: Int?,
            override val episodeNumber: Int?,
            override val images: Images?,
            val privacyRestrictions: List<String>,
            val programmeUuid: String?,
            val seriesId: String?,
            val seriesUuid: String?,
        ) : Program()

        /**
         * Unlike Linear, contentId is non-null here, and this subtype adds advisories, channel
         * branding, segments and genres. The lists are non-null but may be empty, and a new
         * subtype must be handled in every exhaustive when over Program.
         */
        data class VOD(
            val channelType: ChannelType,
            val type: ContentType,
            override val title: String?,
            val description: String?,
            val advisory: List<ChannelsRatingsAdvisory>,
            override val ageRating: AgeRating?,
            override val seasonNumber: Int?,
            override val episodeNumber: Int?,
            override val images: Images?,
            val privacyRestrictions: List<String>,
            val programmeImageUrlTemplate: String?,
            val contentId: String,
            val providerVariantId: String?,
            val providerSeriesId: String?,
            val seriesName: String?,
            val channel: Channel?,
            val contentSegments: List<String>,
            val genreList: List<Genre>,
            val programmeUuid: String?,
            val seriesId: String?,
            val seriesUuid: String?,
        ) : Program() {
            /**
             * VOD program channel.
             */
            data class Channel(
                val name: String?,
                val logo: ChannelLogo?,
                val logoStyle: String?,
            )

            /**
             * VOD program genre.
             */
            data class Genre(
                val genre: List<String>?,
                val subgenre: List<String>?,
            )
        }
    }

    /**
     * Age Restrictions for the Program
     * @property display Age restriction display description.
     * @property age Age restriction value.
     * @property ratingSystemLogo Rating system logo.
     * @property ratingSystemDescription Rating system description.
     */
    data class AgeRating(
        val display: String?,
        val age: String?,
        val ratingSystemLogo: String?,
        val ratingSystemDescription: String?,
    )

    /**
     * Images associated with the Program.
     */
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
