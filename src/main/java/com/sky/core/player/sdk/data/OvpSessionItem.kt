/*
 * Describes one content item to play as a SessionItem, together with its session options.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.common.ovp.PlaybackType

data class OvpSessionItem constructor(
    val contentId: String,
    override val providerVariantId: String? = null,
    override val assetType: PlaybackType,
    val sessionData: OvpSessionData = OvpSessionData()
) : SessionItem() {

    /**
     * The identifier is the contentId itself, so two items with the same contentId share an
     * identifier.
     */
    override val identifier: String
        get() = contentId
}
