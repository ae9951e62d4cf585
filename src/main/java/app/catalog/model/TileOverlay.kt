/*
 * Holds tile overlay data: an optional stream position, call-to-action lists keyed by string, and
 * an optional preview that defaults to null.
 */
package app.catalog.model

import java.time.Duration
import app.cta.CallToAction

data class TileOverlay(
    val streamPosition: Duration?,
    val ctaSets: Map<String, List<CallToAction>>,
    val preview: Preview? = null

) {
    data class Preview(
        val providerVariantId: String?,
        val type: String?,
        val ageRating: AgeRating?
    )


}
