/*
 * Turns a stream start request into JSON through a hand-written Gson adapter attached by
 * @JsonAdapter. write opens the outer object, and writeRequestBody fills it with a session object
 * (prePlayoutId, metadataToken) and a content object (stream type plus optional ids). Each object
 * is wrapped by the writeObject helper. Reading is not supported, because read always throws.
 */
package streaming

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

@JsonAdapter(PreauthorizedConsolidatedStreamStartRequest.RequestTypeAdapter::class)
data class PreauthorizedConsolidatedStreamStartRequest(
    val prePlayoutId: String,
    val metadataToken: String,
    val streamType: String,
    val serviceKey: String?,
    val contentId: String?,
) {
    companion object

    @Suppress("unused")
    internal class RequestTypeAdapter: TypeAdapter<PreauthorizedConsolidatedStreamStartRequest>() {
        override fun write(
            out: JsonWriter,
            request: PreauthorizedConsolidatedStreamStartRequest,
        ) = out.writeObject { writeRequestBody(request, it) }

        private fun writeRequestBody(request: PreauthorizedConsolidatedStreamStartRequest, writer: JsonWriter) {
            writer.name("session").writeObject { writeSessionObject(request, it) }
            writer.name("content").writeObject { writeContentObject(request, it) }
        }

        private fun writeSessionObject(request: PreauthorizedConsolidatedStreamStartRequest, writer: JsonWriter) {
            writer.name("prePlayoutId").value(request.prePlayoutId)
            writer.name("metadataToken").value(request.metadataToken)
        }

        private fun writeContentObject(request: PreauthorizedConsolidatedStreamStartRequest, writer: JsonWriter) {
            writer.name("streamSourceType").value(request.streamType)

            // Null optional fields are left out of the output rather than written as JSON null.
            if (request.serviceKey != null)
                writer.name("serviceKey").value(request.serviceKey)

            if (request.contentId != null)
                // The key for contentId depends on the stream type: "EVENT" writes eventId, and
                // any other type writes id. For example, contentId "abc" with type "LIVE" gives
                // "id":"abc".
                if (request.streamType == "EVENT")
                    writer.name("eventId").value(request.contentId)
                else
                    writer.name("id").value(request.contentId)
        }

        /**
         * Puts body between beginObject and endObject, so each nested object is closed before the
         * next name is written.
         */
        private fun JsonWriter.writeObject(body: (JsonWriter) -> Unit) {
            beginObject()
            body(this)
            endObject()
        }

        override fun read(input: JsonReader): PreauthorizedConsolidatedStreamStartRequest {
            error("this internal class won't be deserialized from JSON")
        }
    }
}
