/*
 * Sealed base class for video metadata, extended in this package by ProgrammeMetadata and
 * VodMetadata. Nearly every field is a mutable constructor property with a default, so subclasses
 * call the no-argument constructor and callers fill in values afterwards. Nested enums carry a
 * string code for each choice, and only subclasses can write identifier.
 */
package app.metadata.model

import java.util.Date

/**
 * Defaults that are not null: genre starts as "Unknown", subType as None, videoInitiate as "N/A"
 * and subGenre as an empty list; the rest start null.
 */
sealed class VideoMetadata(
	var genre: String = "Unknown",
	var subGenre: List<String> = emptyList(),
	var videoQuality: String? = null,
	var networkName: String? = null,
	var subBrandName: String? = null,
	var programmeBrand: String? = null,
	var formatId: String? = null,
	var isAvailableOverLinearTV: YesNo? = null,
	var graceId: String? = null,
	var seriesMetadata: SeriesMetadata? = null,
	var sportsMetadata: SportsMetadata? = null,
	var videoStatus: VideoStatus? = null,
	var videoGtm: String? = null,
	var contentType: String? = null,
	var subType: SubType = SubType.None,
	var isFullEpisode: Boolean? = null,
	var videoExperience: String? = null,
	var videoInitiate: String = N_A,
	var videoInitialized: String? = null,
	var entitlement: String? = null,
	var isFromBackground: Boolean? = null,
	var eventType: String? = null,
	var videoCuration: Curation? = null,
	var videoSponsor: String? = null,
	var tvAirdate: Date? = null,
	var durationInMilliseconds: Long? = null,
	var studioName: String? = null,
	var language: String? = null,
	open var channelName: String? = null,
	open var videoScreen: String? = null,
	open var videoCallSign: String? = null,
	open var videoMvpd: String? = null,
	open var videoClipType: String? = null,
	var onDomain: Boolean? = null,
	var contentMediaType: String? = null,
	var contentDistributionModel: String? = null,
) {

	/**
	 * Empty until a subclass assigns it; ProgrammeMetadata mirrors channelName here, turning null
	 * into an empty string.
	 */
	var identifier: String = ""
		protected set

	enum class VideoStatus(val type: String) {
		Free("free"),
		Premium("premium"),
		PremiumPlus("premium-plus"),
		D2cBasic("d2c-basic"),
		D2cBasicYear("d2c-basic-year"),
		D2cBoost("d2c-boost"),
		PartnerD2cBasic("partner-d2c-basic"),
		PartnerD2cBasicWithBoost("partner-d2c-basic-with-boost"),
		Unknown("unknown")
	}

	/**
	 * Text fields default to empty strings, but episode and season numbers default to null.
	 */
	data class SeriesMetadata(
		var seriesName: String? = "",
		var episodeTitle: String? = "",
		var episodeNumber: Int? = null,
		var seasonNumber: Int? = null,
		var episodeId: String? = "",
		var seriesId: String? = ""
	)

	data class SportsMetadata(
		var category: String? = null,
		var league: String? = null
	)

	enum class YesNo(val type: String) {
		Y("Y"),
		N("N")
	}

	/**
	 * None maps to a null code, so metadata with no subtype reports null rather than a string.
	 */
	enum class SubType(val subType: String?) {
		ShortForm("shortForm"),
		FullEpisodePlayer("fullEpisodePlayer"),
		Movie("movie"),
		ExclusiveChannel("exclusiveChannel"),
		VodChannel("vodChannel"),
		None(null);
	}

	enum class Curation(val type: String) {
		Personalized("Personalized"),
		Editorial("Editorial"),
		Sort("Sort")
	}

	companion object {
		private const val N_A = "N/A"
	}
}
