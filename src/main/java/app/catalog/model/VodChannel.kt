/*
 * Models a catalogue item for a VOD channel that implements Branding, carrying ids, metadata,
 * tracking data, badging and content segments. Its title is read from the optional nested
 * ScheduleItem, which also holds episode, series, airing, rating and image details for the
 * channel.
 */
package app.catalog.model

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
/**
 * A catalogue item for a VOD channel
 */
data class VodChannel(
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

    /**
     * Returns atomId itself, seen only as a ValueProvider.
     */
    val atomId2: ValueProvider
        get() = atomId

    /**
     * Recomputed on each read, so it is null whenever scheduleItem or its title is null.
     */
    override val title: String?
        get() = scheduleItem?.title

    /**
     * Only id is required; placementImages may be empty, and images is always present.
     */
    @Instrumented
    /**
     * Represents a single schedule item for a VOD channel
     */
    data class ScheduleItem(
        val id: String,
        val title: String?,
        val seasonNumber: Int?,
        val episodeNumber: Int?,
        val channelLogo: Branding.ChannelLogo?,
        val airingType: AirType?,
        val ageRating: String?,
        val programmeUuid: String?,
        val seriesUuid: String?,
        val placementImages: Map<Image.ImageArea, Image>,
        val images: Images,
        val seriesName: String?,
        val channelName: String?,
    ) {
        /**
         * Six optional image strings, one per layout; any of them may be null.
         */
        @Instrumented
        data class Images(
            val landscape: String?,
            val portrait: String?,
            val midsize: String?,
            val scene169: String?,
            val scene34: String?,
            val titleLogo: String?,
        )
    }
}
