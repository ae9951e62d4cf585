/*
 * Serializable pairing of an optional image with optional text; either part may be null.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.feature.browse.db.entity.FactsEntity")
@Instrumented
data class FactsEntity(
    val image: ImageJsonEntity?,
    val text: String?,
)
