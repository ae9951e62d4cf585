/*
 * Adds an availability date and provider fields to the inherited asset metadata.
 */
package com.sky.core.player.addon.common.metadata

import java.util.Date

data class VodMetadata(
    var availableSince: Date? = null,
    var providerName: String? = null,
    var providerId: String? = null
) : AssetMetadata() {
    /**
     * Alias for the inherited name property; it stores nothing itself.
     */
    var programmeName: String
        get() = name
        set(value) {
            name = value
        }
}
