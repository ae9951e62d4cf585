package com.galratec.feature.courtsidelive.analytics

/**
 * Telemetry of the Velletix live screen: camera navigation, stream and playlist errors, and the
 * clips played.
 */
interface VelletixAnalytics {
    /** The user moved from the item [fromId] to the item [toId] (content or playlist ids). */
    fun trackNavigation(fromId: String?, toId: String?)

    /** A single stream failed for good with [errorCode]. */
    fun trackStreamError(contentId: String, errorCode: String?)

    /** A playlist failed for good with [errorCode]; [contentId] is its first clip's. */
    fun trackPlaylistError(playlistId: String, contentId: String?, errorCode: String?)

    /** A clip of [providerVariantId] started to play. */
    fun trackPlayback(providerVariantId: String?)
}
