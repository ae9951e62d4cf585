/*
 * Serializable record of one dependency artifact with its coordinates, optional display name,
 * license sets and source location.
 */
package licenses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.feature.licenses.ArtifactDetail")
data class ArtifactDetail(
    val groupId: String,
    val artifactId: String,
    val version: String,
    val name: String? = null,
    val spdxLicenses: Set<SpdxLicense> = emptySet(),
    val unknownLicenses: Set<UnknownLicense> = emptySet(),
    val scm: ArtifactScm? = null
) {
    /**
     * Group and artifact id only, e.g. "org.a:lib", without the version.
     */
    fun coordinates(): String = "$groupId:$artifactId"
}
