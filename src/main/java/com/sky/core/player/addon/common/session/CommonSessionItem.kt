/*
 * Value holding an identifier, its playback type and an optional provider variant id, compared by
 * all three fields.
 */
package com.sky.core.player.addon.common.session

import com.sky.core.player.addon.common.playout.CommonPlaybackType

data class CommonSessionItem(
    val identifier: String,
    val assetType: CommonPlaybackType,
    val providerVariantId: String? = null
)
