/*
 * Immutable settings snapshot: untyped config and feature maps, matching maps for Chromecast, and
 * metadata on origin, semantic version, forced loading and freshness.
 */
package app.settings

import semver2.SemVerExtended

data class AppSettings(
    val metadata: Metadata,
    val config: Map<String, Any?>,
    val features: Map<String, Any?>,
    val chromecastConfig: ChromecastConfig,
) {

    data class Metadata(
        val origin: Origin,
        val forceLoad: Boolean,
        val version: SemVerExtended,
        val isFresh: Boolean,
    )

    /**
     * Chromecast keeps its own config and feature maps, and their values may be null.
     */
    data class ChromecastConfig(
        val config: Map<String, Any?>,
        val features: Map<String, Any?>,
    )
}
