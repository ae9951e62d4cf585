/*
 * Reports whether a player error is a CDN failover while the SSAI-modified session also carries a
 * nonzero result code, treating zero as invalid.
 */
package com.sky.core.player.sdk.addon.conviva

import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.addon.common.error.PlaybackError
import com.sky.core.player.addon.common.playout.CommonPlayoutResponseData.Session.SSAIModified

internal const val INVALID_RESULT = 0

internal fun SSAIModified.hasVelnoDexBootstrapErrorCode(error: CommonPlayerError) =
    error.code == PlaybackError.CDN_FAILOVER.code && resultCode != INVALID_RESULT
