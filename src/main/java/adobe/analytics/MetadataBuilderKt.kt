package adobe.analytics

/**
 * A utility function for creating metadata maps.
 * Example usage:
 * ```
 * buildMetadata(prefix) {
 *     putAndDefaultToNA(MediaMetadataKey.Coppa, "1")
 *     putAndDefaultToNA(MediaMetadataKey.VideoSport, "Cycling")
 * }
 * ```
 *
 * @param prefix The prefix for the metadata keys used in the "putAndDefaultToNA" callback
 * @param block A [MetadataSink] to allow the caller to add name / values to the MetaData object
 */
fun buildMetadata(
    prefix: String,
    block: MetadataSink.() -> Unit
) = MetadataBuilder(prefix).apply(block).build()
