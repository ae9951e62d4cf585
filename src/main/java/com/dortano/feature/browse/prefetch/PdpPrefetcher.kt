/*
 * Callers pass each current page to update so prefetching can follow it.
 */
package com.dortano.feature.browse.prefetch

import app.catalog.model.ContentItem

interface PdpPrefetcher {
    suspend fun update(page: ContentItem)
}
