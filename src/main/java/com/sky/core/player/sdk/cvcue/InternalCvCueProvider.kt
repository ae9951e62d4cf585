/*
 * Extends CvCueProvider with cue updating that reports its outcome as a Boolean.
 */
package com.sky.core.player.sdk.cvcue

internal interface InternalCvCueProvider : CvCueProvider {
    fun updateCue(cvCue: CvCue): Boolean
}
