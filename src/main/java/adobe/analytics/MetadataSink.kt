package adobe.analytics

/**
 * A callback interface allowing [MediaMetadataKey] values to be be written
 */
interface MetadataSink {
    /**
     * Write a value to a [MediaMetadataKey]. Passing null or an empty string means
     * "Not Available" (the default behaviour) and will be reported as such.
     */
    fun putAndDefaultToNA(key: MediaMetadataKey, value: String? = null)
}
