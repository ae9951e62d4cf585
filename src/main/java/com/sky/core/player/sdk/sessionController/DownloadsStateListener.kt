package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.ovp.OVP

/**
 * The callback a queued user-experience request is answered with: the approved experience and
 * the manifest URL to play.
 */
typealias DownloadsStateListener = (ovpResponse: OVP.Experience, manifestUrl: String) -> Unit
