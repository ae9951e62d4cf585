/*
 * Holds one rating term, with a required description and an optional abbreviation.
 */
package app.badging

public data class ChannelsRatingsTerms(
  val description: String,
  val abbreviation: String?,
)
