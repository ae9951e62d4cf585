/*
 * One advisory term: a required description, with an abbreviation that may be null.
 */
package app.schedule.model

data class ChannelsRatingsTerms(
    val description: String,
    val abbreviation: String?
)
