/*
 * Serializes a stream-start request into a JSON object with a nested "session" object holding the
 * pre-playout id and metadata token, and a nested "content" object holding the stream source type
 * plus the optional service key and content id. The Gson annotation sends serialization through
 * the nested adapter, which only writes; reading fails.
 */
package com.sky.sps.network.models

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

@JsonAdapter(PreauthorizedConsolidatedStreamStartRequest.JsonAdapter::class)
data class PreauthorizedConsolidatedStreamStartRequest(
    val prePlayoutId: String,
    val metadataToken: String,
    val streamType: String,
    val serviceKey: String?,
    val contentId: String?
) {
    class JsonAdapter : TypeAdapter<PreauthorizedConsolidatedStreamStartRequest>() {

        /**
         * Pairs beginObject and endObject around the body so nested objects always close in order.
         */
        private fun JsonWriter.writeObject(body: JsonWriter.() -> Unit) {
            beginObject()
            body.invoke(this)
            endObject()
        }

        override fun read(`in`: JsonReader?): PreauthorizedConsolidatedStreamStartRequest {
            // error throws IllegalStateException, so any attempt to parse this type from JSON
            // fails.
            error("this class won't be deserialized from JSON")
        }

        override fun write(out: JsonWriter, request: PreauthorizedConsolidatedStreamStartRequest) {
            out.writeObject {
                name("session").writeObject {
                    name("prePlayoutId").value(request.prePlayoutId)
                    name("metadataToken").value(request.metadataToken)
                }
                name("content").writeObject {
                    name("streamSourceType").value(request.streamType)
                    // A null serviceKey or contentId is left out entirely rather than written as a
                    // JSON null.
                    if (request.serviceKey != null) {
                        name("serviceKey").value(request.serviceKey)
                    }
                    if (request.contentId != null) {
                        // Events carry their content id under a dedicated key
                        if (request.streamType == STREAM_TYPE_EVENT) {
                            name("eventId").value(request.contentId)
                        } else {
                            // For example, streamType "VOD" with contentId "abc" writes
                            // "id":"abc", while "EVENT" writes "eventId":"abc".
                            name("id").value(request.contentId)
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val STREAM_TYPE_EVENT = "EVENT"
        const val STREAM_TYPE_LINEAR = "LINEAR"
        const val STREAM_TYPE_VOD = "VOD"
    }
}
