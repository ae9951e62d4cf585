package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.addon.common.playout.ExternalDisplayType

/**
 * Extension function that maps the value of [ExternalDisplayType] to [AdobeExternalDisplayType]
 *
 * @return [AdobeExternalDisplayType]
 */
fun ExternalDisplayType.toAdobeExternalDisplayType() = when (this) {
    // The when is exhaustive over the enum, so adding an ExternalDisplayType value breaks
    // compilation until it is mapped here.
    ExternalDisplayType.REMOTE_DISPLAY -> AdobeExternalDisplayType.RemoteDisplay
    ExternalDisplayType.PIP -> AdobeExternalDisplayType.PIP
}
