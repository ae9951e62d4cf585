/*
 * Contract for polling CDN cap instructions from a list of CDN endpoints, with results passed to
 * the onData callback; endPoll ends the polling.
 */
package com.sky.core.player.sdk.remoteconfiguration.cdncapinstructions

import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.data.CdnCapInstructionsData

internal interface CdnCapInstructionsService {
    public fun startPoll(
        cdnEndPoints: List<OVP.Cdn>,
        onData: (CdnCapInstructionsData) -> Unit,
    )

    public fun endPoll()

    public fun setCurrentCdnUrl(cdnUrl: String)

    public fun dispatch(code: Int, vararg args: Any?): Any?
}
