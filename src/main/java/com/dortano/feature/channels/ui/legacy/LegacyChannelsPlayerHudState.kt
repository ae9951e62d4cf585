/*
 * Immutable snapshot of the legacy player HUD: button flags, picture-in-picture, mute, cast
 * connection state, an optional CTA set and an error flag.
 */
package com.dortano.feature.channels.ui.legacy

import app.cast.model.ConnectionState
import collections.cta.CollectionsCtaSetUiModel

data class LegacyChannelsPlayerHudState(
    val isShowingChromecastPlayButton: Boolean,
    val isFullscreenButtonEnabled: Boolean,
    val isInPictureInPictureMode: Boolean,
    val isMute: Boolean,
    val castButtonState: ConnectionState,
    val ctaSetUiModel: CollectionsCtaSetUiModel?,
    val isError: Boolean,
)
