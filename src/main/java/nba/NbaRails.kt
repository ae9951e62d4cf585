/*
 * Groups the three asset lists, and each list may be null separately from the others.
 */
package nba

data class NbaRails(
    val moreEpisodesAssets: List<NbaAsset>?,
    val watchListAssets: List<NbaAsset>?,
    val continueWatchingAssets: List<NbaAsset>?,
)
