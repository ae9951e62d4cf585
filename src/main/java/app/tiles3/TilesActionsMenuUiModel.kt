package app.tiles3

import annotations.Marker
import collections.cta.CollectionsCtaSetUiModel
import java.time.Duration
import java.time.Instant

/**
 * Model for a tile's actions menu: the header ([title]/[synopsis]/[asset]), the rail the
 * tile sits on and the tile's [ctaSet].
 */
data class TilesActionsMenuUiModel(
	val id: Id,
	/** The rail the tile sits on, if known. */
	val railId: RailId?,
	val title: String,
	val synopsis: String?,
	val serviceKey: String? = null,
	val ctaSet: List<CollectionsCtaSetUiModel>,
	val asset: ContentAsset?,

	) {
	/**
	 * Wraps the tile id in its own type so it can't be passed where a RailId or another plain
	 * String is expected; as a JvmInline class it compiles to a bare String.
	 */
	@Marker
	@JvmInline
	value class Id(val value: String)

	/**
	 * Kept distinct from Id so a rail id and a tile id can't be swapped in calls, even though both
	 * carry a String.
	 */
	@Marker
	@JvmInline
	value class RailId(val value: String)

	/**
	 * Per-kind header asset shown in the menu next to the title and synopsis.
	 */
	sealed interface ContentAsset {

		/**
		 * Every field is nullable, so the menu must render with any subset missing.
		 */
		data class Episode(
			val seasonNumber: Int?,
			val episodeNumber: Int?,
			val episodeName: String?,
			val genre: String?,
			val duration: Duration?,
			val ageRating: String?,
			val pictogram: String?
		) : ContentAsset

		data class Programme(
			val criticsRating: Rating?,
			val fansRating: Rating?,
			val year: Int?,
			val genre: String?,
			val duration: Duration?,
			val ageRating: String?,
			val pictogram: String?
		) : ContentAsset

		/**
		 * Unlike the other header fields, url and percentage are non-null, so a Rating exists only
		 * when both are known.
		 */
		data class Rating(
			val url: String,
			val type: FreshnessRating?,
			val percentage: Int
		)

		data class Series(
			val criticsRating: Rating?,
			val fansRating: Rating?,
			val genre: String?,
			val numberOfSeasons: Int?,
			val ageRating: String?,
			val pictogram: String?
		) : ContentAsset

		data class SingleLiveEvent(
			val singleLiveEventStage: StreamAvailability,
			val displayStartTime: Instant?,
			val isAiringTypeLive: Boolean,
			val duration: Duration?,
			val genre: String?,
			val ageRating: String?,
			val pictogram: String?
		) : ContentAsset
	}
}
