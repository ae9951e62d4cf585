/*
 * Holds content and account segment lists; either list may be null.
 */
package playback

internal data class EntitlementDenied(
    val requiredContentSegments: List<String>?,
    val requiredAccountSegments: List<String>?,
)
