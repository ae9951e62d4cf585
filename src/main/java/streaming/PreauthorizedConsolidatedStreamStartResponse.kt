/*
 * Parses a stream start response into heartbeat settings through a read-only Gson adapter. read
 * walks the top-level object with readObject and skips every property except heartbeat, which
 * readHeartbeat turns into the data class. readHeartbeat reads url, periodInMillis and
 * allowedMissed through the typed readString and readLong helpers. These helpers accept null but
 * reject other wrong token types. It then checks each value and throws JsonParseException on any
 * missing or invalid one. Writing is not supported.
 */
package streaming

import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Heartbeat settings of a stream start response, with checks for mandatory fields.
 */
@JsonAdapter(PreauthorizedConsolidatedStreamStartResponse.ResponseTypeAdapter::class)
data class PreauthorizedConsolidatedStreamStartResponse(
    val heartBeatUrl: String,
    val heartBeatPeriodInMillis: Long,
    val heartBeatAllowedMissed: Int,
) {
    internal class ResponseTypeAdapter: TypeAdapter<PreauthorizedConsolidatedStreamStartResponse>() {
        companion object {}

        override fun read(input: JsonReader): PreauthorizedConsolidatedStreamStartResponse {
            var responseHeartbeat: PreauthorizedConsolidatedStreamStartResponse? = null
            input.readObject { reader, propName ->
                when (propName) {
                    "heartbeat" -> responseHeartbeat = reader.readHeartbeat()
                    else -> reader.skipValue()
                }
            }
            // With no heartbeat key the variable stays null and this throws. If heartbeat appears
            // twice, the last one parsed wins.
            return responseHeartbeat
                ?: throw JsonParseException("required property 'heartbeat' is missing in the response")
        }

        private fun JsonReader.readHeartbeat(): PreauthorizedConsolidatedStreamStartResponse {
            // An explicit null is rejected here, because beginObject in readObject would otherwise
            // fail with a generic state error.
            if (peek() == JsonToken.NULL)
                throw JsonParseException("'heartbeat' property can't be null")

            var url: String? = null
            var periodInMillis: Long? = null
            var allowedMissed: Int? = null
            readObject { reader, propName ->
                when (propName) {
                    "url" -> url = reader.readString("'heartbeat.url'")
                    "periodInMillis" -> periodInMillis = reader.readLong("'heartbeat.periodInMillis'")
                    "allowedMissed" -> allowedMissed = reader.readLong("'heartbeat.allowedMissed'")?.toInt()
                    else -> reader.skipValue()
                }
            }

            // Both absent and out-of-range values throw. For example, periodInMillis 0 or
            // allowedMissed -1 fail, while allowedMissed 0 passes, and a blank url such as " "
            // fails. allowedMissed is cut to Int by toInt before the check.
            return PreauthorizedConsolidatedStreamStartResponse(
                heartBeatUrl = url?.takeUnless(String::isBlank)
                    ?: throw JsonParseException("'heartbeat.url' is required and can't be empty"),
                heartBeatAllowedMissed = allowedMissed?.takeUnless { it < 0 }
                    ?: throw JsonParseException("'heartbeat.allowedMissed' is required and must be positive or zero"),
                heartBeatPeriodInMillis = periodInMillis?.takeUnless { it <= 0L }
                    ?: throw JsonParseException("'heartbeat.periodInMillis' is required and must be positive"),
            )
        }

        private fun JsonReader.readObject(propReader: (JsonReader, String) -> Unit) {
            beginObject()
            // The loop depends on propReader consuming exactly one value for each name, either by
            // reading it or by calling skipValue.
            while (peek() != JsonToken.END_OBJECT)
                propReader(this, nextName())
            endObject()
        }

        /**
         * nextLong throws NumberFormatException for a number with a fraction, such as 1.5.
         */
        private fun JsonReader.readLong(propNameForExceptionMsg: String): Long? = when (peek()) {
            JsonToken.NUMBER -> nextLong()
            JsonToken.NULL -> null
            else -> throw JsonParseException("$propNameForExceptionMsg: unexpected value (expected a number, got ${peek()})")
        }

        private fun JsonReader.readString(propNameForExceptionMsg: String): String? = when (peek()) {
            JsonToken.STRING -> nextString()
            JsonToken.NULL -> null
            else -> throw JsonParseException("$propNameForExceptionMsg: unexpected value (expected string, got ${peek()})")
        }

        override fun write(out: JsonWriter, request: PreauthorizedConsolidatedStreamStartResponse) {
            error("this internal class won't be serialized as JSON")
        }
    }
}
