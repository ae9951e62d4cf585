/*
 * Holds nullable display fields for an age rating and its rating system.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializes under the serial name below, not the Kotlin class name.
 */
@Serializable
@SerialName("com.galratec.core.unique.AgeRating")
@Instrumented
data class AgeRating(
    val display: String?,
    val pictogram: String?,
    val ratingSystemLogo: String?,
    val ratingSystemDescription: String?,
) {
  companion object
}
