/*
 * Holds a Brightline companion's id and URL and renders them as a JSON string, which toString also
 * returns.
 */
package ad.conviva.metadata

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonObject

/**
 * Creates a JSON string for the Brightline companion object.
 */
data class BrightlineCompanion(
    val id: String,
    val url: String,
) {
    /**
     * Builds {"apiFramework":"brightline","companion":{"url":<url>}}, with url as a JSON string;
     * id is not written.
     */
    fun toJson(): String {
        return buildJsonObject {
            put("apiFramework", JsonPrimitive("brightline"))
            putJsonObject("companion") {
                put("url", JsonPrimitive(url))
            }
        }.toString()
    }

    companion object {}

    /**
     * Returns the JSON instead of the data-class default, so string templates produce the payload.
     */
    override fun toString(): String {
        return toJson()
    }
}
