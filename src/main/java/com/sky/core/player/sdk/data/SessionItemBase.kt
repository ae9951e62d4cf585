package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.common.ovp.PlaybackType

/**
 * What a session plays: an OVP item, a raw manifest or a downloaded asset. [identifier] names the
 * content the session is for; [providerVariantId] is set only where the provider has variants.
 */
sealed class SessionItem : ISessionItem {
    abstract val identifier: String
    abstract override val assetType: PlaybackType
    open val providerVariantId: String? = null
}
