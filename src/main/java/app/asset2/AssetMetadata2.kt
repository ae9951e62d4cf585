/*
 * Holds the optional descriptive metadata for one asset as an immutable value. It covers timing,
 * episode and season numbers, titles, synopsis, ratings, genres, badging and legal details.
 */
package app.asset2

/**
 * Every one of the twenty-three properties is nullable and defaults to null, so AssetMetadata2()
 * builds an instance with nothing set. copy changes single fields, and equality compares all of
 * them.
 */
public data class AssetMetadata2(
    public val airingType: AirType? = null,
    public val availableAt: Long? = null,
    public val badging: Badging2? = null,
    public val channel: Channel? = null,
    public val contentSegments: List<String>? = null,
    public val duration: Duration2? = null,
    public val episodeNumber: Int? = null,
    public val eventStage: BroadcastStatus2? = null,
    public val facts: List<Fact>? = null,
    public val fanCriticRatings: List<FanCriticRating2>? = null,
    public val genreData: List<GenreData>? = null,
    public val legalMetadata: LegalMetadata? = null,
    public val medalEvent: Boolean? = null,
    public val offerStage: BroadcastStatus? = null,
    public val placementTags: List<PlacementTag>? = null,
    public val runtime: String? = null,
    public val seasonNumber: Int? = null,
    public val seriesName: String? = null,
    public val seriesTitle: String? = null,
    public val startTimeEpoch: Long? = null,
    public val synopsis: String? = null,
    public val title: String? = null,
    public val year: Int? = null,
)
