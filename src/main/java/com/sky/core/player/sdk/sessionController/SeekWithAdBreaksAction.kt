/*
 * Runs a seek that accounts for ad breaks. It records the seek's start and target on the
 * controller, asks the addon manager which breaks between them must be enforced, and reports those
 * breaks to the optional callback and the log. It then notifies the addon manager of the seek
 * before handing the target and the enforced breaks to adBreakAwareSeek.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.sdk.cvLogger.CvLog

internal class SeekWithAdBreaksAction(
    private val impl: SessionControllerImpl,
    private val seekTarget: Long,
    private val onBreaks: ((List<AdBreakData>) -> Unit)?,
    private val forced: Boolean,
) : () -> Unit {
    override fun invoke() {
        // Both fields are set before the addon calls, so the start position is the position at
        // invocation time.
        impl.seekStart = impl.currentPosition
        impl.seekingTo = seekTarget
        // seekStart was assigned just above, which is why it is read with !!.
        val breaksToEnforce = impl.addonManager.getEnforcedBreaksForSeeking(impl.seekStart!!, seekTarget, impl.adBreaks)
        onBreaks?.invoke(breaksToEnforce)
        CvLog.d(impl.tag) { SeekBreaksLogMessage(impl, seekTarget, breaksToEnforce)() }

        // The addon manager is told about the seek before the ad-break-aware seek begins.
        impl.addonManager.nativePlayerWillSeek(seekTarget)
        impl.adBreakAwareSeek(seekTarget, forced, breaksToEnforce)
    }

}
