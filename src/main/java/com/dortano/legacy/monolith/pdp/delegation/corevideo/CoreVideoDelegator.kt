/*
 * Contract for the item page's watch-now click and mute toggle.
 */
package com.dortano.legacy.monolith.pdp.delegation.corevideo

internal interface CoreVideoDelegator {
    fun onWatchNowClick(
        onFinishCallback: () -> Unit,
    )

    fun setMuted(
        setMuted: Boolean,
    )
}
