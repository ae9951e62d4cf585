/*
 * Serializable value pairing an image template string with its type, either of which may be null.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name, not the Kotlin package, names this type when it is encoded.
 */
@Serializable
@SerialName("com.dortano.feature.browse.db.entity.ImageTemplateJsonEntity")
@Instrumented
data class ImageTemplateJsonEntity(
    val type: String?,

    val template: String?,
)
