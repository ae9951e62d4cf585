/*
 * Ties a cue wrapper to a playhead trigger. The wrapper's start time, given in seconds, becomes
 * milliseconds for the base trigger, which also receives the playhead listener.
 */
package com.sky.core.player.sdk.trigger

import com.sky.core.player.sdk.cvcue.CvCueListener
import com.sky.core.player.sdk.cvcue.CvCueWrapper
import com.sky.core.player.sdk.logging.resolveTag
import com.sky.core.player.sdk.util.secondsToMillis

internal class CvCueTrigger(
    val wrapper: CvCueWrapper,
    private val playheadListener: CvCueListener,
    val cueCallback: CvCueListener,
) : PlayheadTrigger(wrapperStartTimeMs = wrapper.startTime.secondsToMillis(), playheadListener) {

    override val logTag: String = resolveTag()

}
