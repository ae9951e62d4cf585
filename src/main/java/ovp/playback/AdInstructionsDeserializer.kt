/*
 * Builds AdInstructions from JSON by reading each flag key on its own. A missing, null or
 * unreadable flag becomes null, and the other flag is still read.
 */
package ovp.playback

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import logging.error
import logging.logTag

class AdInstructionsDeserializer : JsonDeserializer<AdInstructions> {

    private fun parseBoolean(key: String, json: JsonObject): Boolean? {
        if (json.has(key) && !json.get(key).isJsonNull) {
            // The parse is strict and case-sensitive: JSON true or the string "true" gives true,
            // and "false" gives false, but "True" or "1" gives null.
            return json.get(key).asString.toBooleanStrictOrNull()
        }

        return null
    }

    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?): AdInstructions? {

        return try {
            json?.asJsonObject?.let { parsedJson ->
                AdInstructions(
                        daiPreRollEnabled = parseBoolean("dai_PreRollEnabled", parsedJson),
                        daiMidRollEnabled = parseBoolean("dai_MidRollEnabled", parsedJson)
                )
            }

        } catch (e: IllegalStateException) {
            // When the element is not an object, asJsonObject throws; the error is logged and the
            // whole result becomes null.
            logTag().error(e) { "Error deserializing $json to AdInstructions!" }

            null
        }
    }
}
