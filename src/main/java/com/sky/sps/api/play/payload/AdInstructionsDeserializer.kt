/*
 * Builds AdInstructions from a JSON object whose flags are read as strings. Only the exact text
 * "true" or "false" becomes a Boolean, and any other text, or a missing key, gives null. A null or
 * non-object element gives null. Any exception is logged, and the whole result becomes null.
 */
package com.sky.sps.api.play.payload

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sky.sps.utils.SpsLogger
import java.lang.reflect.Type

internal class AdInstructionsDeserializer : JsonDeserializer<AdInstructions> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): AdInstructions? {
        return try {
            val jsonObject = json?.asJsonObject
            jsonObject?.let {
                AdInstructions(
                    daiPreRollEnabled = readBooleanField(DAI_PRE_ROLL_ENABLED, it),
                    daiMidRollEnabled = readBooleanField(DAI_MID_ROLL_ENABLED, it),
                )
            }
        } catch (e: Exception) {
            SpsLogger.LOGGER.log("Error deserializing $json to AdInstructions!")
            null
        }
    }

    private fun readBooleanField(key: String, json: JsonObject): Boolean? {
        return if (json.has(key)) {
            // toBooleanStrictOrNull is case-sensitive, so "True" yields null.
            json[key].asString.toBooleanStrictOrNull()
        } else {
            null
        }
    }
}
