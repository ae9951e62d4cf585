/*
 * Wraps an OVP content request and its session data as a SessionItemBase by mapping its own fields
 * onto the base properties.
 */
package app.player3

import com.sky.core.player.sdk.common.ovp.PlaybackType

data class OvpSessionItem(
    val contentId: String,
    val providerVariantId: String?,
    val assetType: PlaybackType,
    val sessionData: OvpSessionData,
) : SessionItemBase() {
    // identifier in the OvpSessionItem is contentId
    override val identifier: String
        get() = contentId
    override val playbackType: PlaybackType
        get() = assetType
    /**
     * Null whenever providerVariantId is null.
     */
    override val streamUrl: String?
        get() = providerVariantId
}
