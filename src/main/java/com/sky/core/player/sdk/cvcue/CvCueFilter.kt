package com.sky.core.player.sdk.cvcue

/**
 * A cue provider that can also reject cues before they are processed.
 */
internal interface CvCueFilter : CvCueProvider {

    /**
     * Determines whether a cvCue should be processed or filtered out.
     * @param cvCue The cvCue to evaluate.
     * @return True if the cvCue is accepted, false otherwise.
     */
    fun accepts(cvCue: CvCue): Boolean
}
