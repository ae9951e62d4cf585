/*
 * Serializable license with a nullable name and url, under a fixed serial name.
 */
package licenses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.feature.licenses.UnknownLicense")
public data class UnknownLicense(
    val name: String?,
    val url: String?,
)
