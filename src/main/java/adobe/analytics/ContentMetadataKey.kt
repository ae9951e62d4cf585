package adobe.analytics

/**
 * Keys of the Adobe content metadata map
 */
enum class ContentMetadataKey(internal val key: String) {
    /**
     * These keys are not namespaced, unlike the media_metadata keys.
     */
    AssetId("assetID"),
    Show("show"),
    Season("season"),
    Episode("episode"),
    Genre("genre"),
    FirstAirDate("firstAirDate"),
    FirstDigitalDate("firstDigitalDate"),
    Rating("rating"),
    DayPart("dayPart")
}
