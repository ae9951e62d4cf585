/*
 * Pairs a DRM scheme identifier string with its PSSH box data.
 */
package app.drm

data class ContentProtection(
    val schemeIdUri: String,
    val psshBox: PsshBox,
)
