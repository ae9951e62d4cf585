/*
 * Serializable source-control location of an artifact, holding only its URL.
 */
package licenses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.feature.licenses.ArtifactScm")
data class ArtifactScm(
    val url: String
)
