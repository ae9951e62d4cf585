package com.sky.core.player.common.metadata

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Defines the Brightline object in the Brightline [AdBreak] data.
 *
 * @param identifier The third party identifier for the Brightline object.
 * @param url The [String] containing the resource denoted in the JSON
 */
public data class BrightlineData(val identifier: String, val url: String) {
    /**
     * Produces JSON such as {"apiFramework":"brightline","companion":{"url":"..."}}. The
     * identifier is never included in this output.
     */
    override fun toString(): String {
        val jsonObject = buildJsonObject {
            put("apiFramework", JsonPrimitive("brightline"))

            val companionObject = buildJsonObject {
                put("url", JsonPrimitive("$url"))
            }

            put("companion", companionObject)
        }

        return jsonObject.toString()
    }
    /**
     * This empty companion object allows companion extensions to be declared elsewhere.
     */
    public companion object
}
