package com.dortano.feature.collections.channels

import app.schedule.model.ContentItem

/**
 * Resolves a [ContentItem] from the cached channel list using a service key.
 */
interface GetChannelByServiceKey {
    /**
     * Returns null when no channel matches the key or the channel list is not currently a
     * successful result.
     */
    suspend fun get(serviceKey: String): ContentItem?
}
