package licenses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All three fields are required, so decoding fails if one is missing.
 */
@Serializable
@SerialName("com.galratec.feature.licenses.SpdxLicense")
data class SpdxLicense(
    val identifier: String,
    val name: String,
    val url: String
)
