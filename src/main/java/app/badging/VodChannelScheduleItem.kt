/*
 * Models one scheduled entry on an on-demand channel as a ChannelBroadcast, with an id, a start
 * instant, a length and a nested details record. The details record holds the raw programme fields
 * and meets ProgrammeDetails by exposing some of them under the interface's property names. Small
 * nested types group channel branding, image variants and genre lists.
 */
package app.badging

import java.time.Duration
import java.time.Instant

/**
 * The internal constructor limits creation to this module, and equality and copy() cover all four
 * properties.
 */
data class VodChannelScheduleItem internal constructor(
	override val id: ChannelBroadcast.ItemId,
	override val startTime: Instant,
	override val duration: Duration,
	override val data: ScheduleItemData,
) : ChannelBroadcast {

	data class ScheduleItemData internal constructor(
		val type: ContentType,
		override val title: String?,
		override val description: String?,
		val advisory: List<ChannelsRatingsAdvisory>,
		val airingType: ChannelBroadcast.BroadcastType?,
		override val ageRating: ChannelBroadcast.AgeRating?,
		override val seasonNumber: Int?,
		override val episodeNumber: Int?,
		val placementImages: List<Image>?,
		val captioned: Boolean?,
		val images: Images?,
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
		val boundId: String?,
		val unboundId: String?,
		val tileType: String?,
		val editorialId: String?,
	) :
		ChannelBroadcast.ProgrammeDetails {

		// The same reading of the fields as LinearChannelScheduleItem.ScheduleItemData.
		override val synopsis: String? get() = editorialId
		/**
		 * These getters are read from the stored fields on each access and, being body properties,
		 * take no part in equals, hashCode, toString or copy.
		 */
		override val label: String? get() = tileType
		override val category: String? get() = unboundId
		override val broadcastType: ChannelBroadcast.BroadcastType? get() = airingType
		override val isLive: Boolean? get() = captioned
		override val imageUrl: String? get() = seriesUuid
		override val deepLink: String? get() = programmeUuid
		override val path: String? get() = boundId

		data class Channel internal constructor(val name: String?, val logo: ChannelLogo?, val logoStyle: String?)

		data class Images internal constructor(
			val landscape: String?,
			val portrait: String?,
			val midsize: String?,
			val scene169: String?,
			val scene34: String?,
			val titleLogo: String?
		)

		/**
		 * A null list and an empty list compare as unequal here.
		 */
		data class Genre internal constructor(val genre: List<String>?, val subgenre: List<String>?)
	}
}
