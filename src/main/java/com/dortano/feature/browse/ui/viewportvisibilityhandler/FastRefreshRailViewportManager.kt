/*
 * Contract for refreshing a page's rail when its visibility changes.
 */
package com.dortano.feature.browse.ui.viewportvisibilityhandler

interface FastRefreshRailViewportManager {
    suspend fun checkAndRefreshRail(
        isVisible: Boolean,
        pageId: String,
        railId: String
    )
}
