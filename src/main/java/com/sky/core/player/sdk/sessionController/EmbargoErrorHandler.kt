/*
 * Adapts the controller's embargo-error callback to a three-argument function type. The string,
 * flag and cue are passed through in the same order.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.cvcue.CvCue

internal class EmbargoErrorHandler(private val target: SessionControllerImpl) :
    (String, Boolean, CvCue) -> Unit {

    override fun invoke(p1: String, p2: Boolean, p3: CvCue) {
        target.onEmbargoError(p1, p2, p3)
    }
}
