package com.dortano.feature.channels.ui.legacy

import app.badging.ChannelItem
import app.cast.model.ConnectionState
import collections.cta.CollectionsCtaSetUiModel
import com.dortano.feature.channels.ui.SelectedChannel

/**
 * An empty channels list is still a valid state, unlike a null selected channel.
 */
data class LegacyChannelsState(
    val isLoading: Boolean,
    val selectedChannel: SelectedChannel?,
    val channels: List<ChannelItem>,
    val error: AssetType?,
) {
    companion object {
        /** Loading, before any channel is known. */
        val DEFAULT = LegacyChannelsState(isLoading = true, selectedChannel = null, channels = emptyList(), error = null)
    }
}

/**
 * The legacy channels' player controls: hidden, or shown for the selected channel (its CTA), the
 * cast button's state, the sound, fullscreen and play-on-cast buttons.
 */
data class PlayerHudState(
    val isHidden: Boolean = true,
    val selectedChannel: SelectedChannel? = null,
    val playbackError: Throwable? = null,
    val chromecast: ConnectionState = ConnectionState.Unavailable,
    val isSoundOn: Boolean = false,
    val isFullscreen: Boolean = false,
    val isFullscreenEnabled: Boolean = false,
    val isCasting: Boolean = false,
) {
    /** The selected channel's CTA; null without a channel. */
    val cta: CollectionsCtaSetUiModel? get() = selectedChannel?.cta
}

/** The cast button shows while a cast device is available. */
internal val ConnectionState.isVisible: Boolean get() = this != ConnectionState.Unavailable
