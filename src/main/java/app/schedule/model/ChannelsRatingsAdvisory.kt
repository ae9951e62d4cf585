/*
 * One ratings advisory for a VOD program: optional pictogram, rank and group, plus its terms.
 */
package app.schedule.model

data class ChannelsRatingsAdvisory(
    val id: String,
    val pictogram: String?,
    val rank: Int?,
    val group: Int?,
    val terms: List<ChannelsRatingsTerms>
)
