/*
 * Serializable response for a single section that nests one ContentItem under data, so the payload
 * reads it as data.rail.
 */
package app.sections

import app.shortform.ContentItem
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sections.dto.responses.GetSectionResponse")
@Instrumented
data class GetSectionResponse(
    val data: CollectionData,
) {
    /**
     * Inner wrapper holding that one rail, with its own fixed serial name.
     */
    @Serializable
    @SerialName("com.dortano.backend.sections.dto.responses.GetSectionResponse.CollectionData")
    @Instrumented
    data class CollectionData(
        val rail: ContentItem,
    )
}
