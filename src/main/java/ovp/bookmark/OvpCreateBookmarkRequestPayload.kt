/*
 * Request body for creating a bookmark. Gson writes the JSON keys named by SerializedName, so
 * ovpBookmarkMetadata is sent as metadata.
 */
package ovp.bookmark

import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class OvpCreateBookmarkRequestPayload(
    @SerializedName("streamPosition") val streamPosition: Int,
    @SerializedName("metadata") val ovpBookmarkMetadata: OvpBookmarkMetadata?,
    @SerializedName("timestamp") val timestamp: String
)
