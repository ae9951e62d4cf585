package adobe.analytics

/**
 * Additional Adobe Edge Media keys for defining channel and player name and if the content is downloaded
 */
enum class EdgeMediaKey(val key: String) {
    /**
     * These are used as tracker context keys and are not prefixed.
     */
    Channel("edgeMedia.channel"),
    PlayerName("edgeMedia.playerName"),
    DownloadedContent("edgeMedia.downloadedContent")
}
