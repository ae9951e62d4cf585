/*
 * Describes one non-linear creative and maps it to a NonLinearAdVariant, passing url, type, width
 * and height by position. clickUrl is not carried over.
 */
package app.ads.model

import ads.model.NonLinearAdVariant
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class VmapNonLinearAdCreative(
    private val url: String,
    private val type: String?,
    private val width: Int?,
    private val height: Int?,
    private val clickUrl: String?
) {
    /**
     * A missing type becomes an empty string and a missing size becomes 0 by 0.
     */
    fun toCreativeModel(): NonLinearAdVariant {
        return NonLinearAdVariant(
            url, type ?: "",
            width ?: 0,
            height ?: 0
        )
    }
}
