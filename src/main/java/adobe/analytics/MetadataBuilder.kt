/*
 * Collects values under prefix.keyName keys, for example "p.media_metadata.coppa"; a repeated key
 * keeps its last value.
 */
package adobe.analytics

internal class MetadataBuilder(private val prefix: String) : MetadataSink {
    private val values = mutableMapOf<String, String>()

    override fun putAndDefaultToNA(key: MediaMetadataKey, value: String?) {
        values["$prefix.${key.keyName}"] = value.orNotAvailable()
    }

    fun build() = values.mapValues { it.value.orNotAvailable() }
}
