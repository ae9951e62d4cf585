/*
 * Describes what a navigation entry opens: one stream with optional identifiers, or a playlist of
 * clips.
 */
package com.galratec.feature.courtsidelive.ui.components.navigation

import app.content.model.PlaylistRefreshPolicy

sealed interface NavigationContent {

    data class SingleStream(
        val providerVariantId: String?,
        val contentId: String?
    ) : NavigationContent

    /**
     * Carries load, initialization and refresh state beside the clip list, all off by default.
     */
    data class Playlist(
        val playlistId: String,
        val clips: List<VelletixLiveClip>,
        val fallbackImageUrl: String? = null,
        val isLoaded: Boolean = false,
        val isInitialized: Boolean = false,
        val refreshPolicy: PlaylistRefreshPolicy? = null
    ) : NavigationContent
}
