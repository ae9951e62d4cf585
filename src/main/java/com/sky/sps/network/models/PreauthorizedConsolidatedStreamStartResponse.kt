/*
 * Parses a stream-start response and keeps only the url, period and allowed-missed count from its
 * "heartbeat" object, skipping every other property. read walks the top-level object with
 * readObject and hands the heartbeat value to readHeartbeat. readHeartbeat reads fields through
 * type-checked readString and readNumber, then validates them. Any missing, null, mistyped or
 * out-of-range value raises JsonParseException. Writing this type is not supported and throws.
 */
package com.sky.sps.network.models

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.JsonParseException
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

@JsonAdapter(PreauthorizedConsolidatedStreamStartResponse.JsonAdapter::class)
data class PreauthorizedConsolidatedStreamStartResponse(
    val heartBeatUrl: String,
    val heartBeatPeriodInMillis: Long,
    val heartBeatAllowedMissed: Int
) {
    class JsonAdapter : TypeAdapter<PreauthorizedConsolidatedStreamStartResponse>() {
        companion object {
            const val PROP_NAME_HEARTBEAT = "heartbeat"
            const val PROP_NAME_HB_URL = "url"
            const val PROP_NAME_HB_FREQ = "periodInMillis"
            const val PROP_NAME_HB_ALLOWED_MISSED = "allowedMissed"
        }

        override fun read(input: JsonReader): PreauthorizedConsolidatedStreamStartResponse {
            var heartBeat: PreauthorizedConsolidatedStreamStartResponse? = null

            // If "heartbeat" appears more than once, the last occurrence wins.
            input.readObject { propName ->
                if (propName == PROP_NAME_HEARTBEAT) {
                    heartBeat = readHeartbeat()
                } else {
                    skipValue()
                }
            }
            // A response without a heartbeat property fails here, even when the rest of the body
            // parsed.
            return heartBeat ?: throw JsonParseException("required property '$PROP_NAME_HEARTBEAT' is missing in the response")
        }

        override fun write(out: JsonWriter, request: PreauthorizedConsolidatedStreamStartResponse) {
            error("this class won't be serialized as JSON")
        }

        private fun JsonReader.readHeartbeat(): PreauthorizedConsolidatedStreamStartResponse {
            // A null is rejected here with a clear message; otherwise beginObject would throw
            // IllegalStateException on it.
            if (peek() == JsonToken.NULL) {
                throw JsonParseException("'$PROP_NAME_HEARTBEAT' property can't be null")
            }

            var url: String? = null
            var freq: Long? = null
            var allowedMissed: Int? = null

            readObject { name ->
                val nameInPath = "$PROP_NAME_HEARTBEAT.$name"
                when (name) {
                    PROP_NAME_HB_URL -> url = readString("'$nameInPath'")
                    PROP_NAME_HB_FREQ -> freq = readNumber("'$nameInPath'")
                    // The value is read as a Long and then narrowed to Int.
                    PROP_NAME_HB_ALLOWED_MISSED -> allowedMissed = readNumber("'$nameInPath'")?.toInt()
                    else -> skipValue()
                }
            }

            // Whitespace-only urls such as "  " are rejected as well as absent or null ones.
            if (url.isNullOrBlank()) {
                throw JsonParseException("'$PROP_NAME_HEARTBEAT.$PROP_NAME_HB_URL' is required and can't be empty")
            }
            // Zero allowed misses is accepted; -1 fails.
            if (allowedMissed == null || allowedMissed!! < 0) {
                throw JsonParseException("'$PROP_NAME_HEARTBEAT.$PROP_NAME_HB_ALLOWED_MISSED' is required and must be positive or zero")
            }
            // The period must be at least 1, so 0 fails and 30000 passes. Checks run url,
            // allowedMissed, then period, which decides which message is reported when several
            // fields are bad.
            if (freq == null || freq!! <= 0) {
                throw JsonParseException("'$PROP_NAME_HEARTBEAT.$PROP_NAME_HB_FREQ' is required and must be positive")
            }

            return PreauthorizedConsolidatedStreamStartResponse(
                heartBeatUrl = url!!,
                heartBeatPeriodInMillis = freq!!,
                heartBeatAllowedMissed = allowedMissed!!
            )
        }

        private fun JsonReader.readObject(propReader: JsonReader.(propName: String) -> Unit) {
            beginObject()
            // Each propReader call must consume the value after the name, by reading or skipping
            // it; otherwise the next nextName call fails.
            while (peek() != JsonToken.END_OBJECT) {
                val propName = nextName()
                propReader.invoke(this, propName)
            }
            endObject()
        }

        private fun JsonReader.readString(propNameForExceptionMsg: String): String? =
            when (peek()) {
                JsonToken.STRING -> nextString()
                JsonToken.NULL -> null
                else -> throw JsonParseException(
                    "$propNameForExceptionMsg: unexpected value (expected string, got ${peek()})"
                )
            }

        private fun JsonReader.readNumber(propNameForExceptionMsg: String): Long? =
            when (peek()) {
                // Gson's nextLong throws NumberFormatException for a number that is not a whole
                // long, such as 1.5.
                JsonToken.NUMBER -> nextLong()
                JsonToken.NULL -> null
                else -> throw JsonParseException(
                    "$propNameForExceptionMsg: unexpected value (expected a number, got ${peek()})"
                )
            }
    }
}
