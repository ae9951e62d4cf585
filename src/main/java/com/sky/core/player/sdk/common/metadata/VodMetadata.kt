/*
 * Metadata for on-demand content, where programmeName is an alias of the inherited asset name.
 */
package com.sky.core.player.sdk.common.metadata

import java.util.Date

data class VodMetadata
    (
    var availableSince: Date? = null,
    var providerName: String? = null,
    var providerId: String? = null,
    var programmeId: String? = null,
) : AssetMetadata() {
    // Declared in the body, so the generated equals, hashCode and toString ignore it.
    var programmeName: String
        get() = name
        set(value) {
            name = value
        }
}
