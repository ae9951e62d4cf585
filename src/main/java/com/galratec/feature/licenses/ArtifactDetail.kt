/*
 * Describes one artifact by groupId, artifactId and version, plus an optional name, license sets
 * and scm. coordinates joins only groupId and artifactId, so "a.b" and "c" give "a.b:c".
 */
package com.galratec.feature.licenses

import com.squareup.moshi.JsonClass
import licenses.ArtifactScm
import licenses.SpdxLicense

@JsonClass(generateAdapter = true)
data class ArtifactDetail(
    val groupId: String,
    val artifactId: String,
    val version: String,
    val name: String? = null,
    val spdxLicenses: Set<SpdxLicense> = emptySet(),
    val unknownLicenses: Set<UnknownLicense> = emptySet(),
    val scm: ArtifactScm? = null,
) {
    val coordinates get() = "$groupId:$artifactId"
}
