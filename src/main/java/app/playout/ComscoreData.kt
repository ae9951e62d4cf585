/*
 * Carries a user identifier and a content identifier as plain data.
 */
package app.playout

data class ComscoreData(
	val userId: String,
	val contentId: String
)
