/*
 * Pairs a required advisory id with an optional pictogram, rank and group, plus its list of rating
 * terms.
 */
package app.badging

public data class ChannelsRatingsAdvisory(
  val id: String,
  val pictogram: String?,
  val rank: Int?,
  val group: Int?,
  val terms: List<ChannelsRatingsTerms>,
)
