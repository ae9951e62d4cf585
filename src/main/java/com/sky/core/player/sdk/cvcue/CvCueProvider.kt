package com.sky.core.player.sdk.cvcue

/**
 * Public entry point; cues are validated before being scheduled.
 */
public interface CvCueProvider {

    /**
     * Register and schedule a [CvCue].
     *
     * @return true if the cue is accepted. False if validation fails.
     */
    public fun registerCue(cvCue: CvCue): Boolean

    /**
     * Set the listener for [CvCue]-related events.
     */
    public fun setCvCueListener(cvCueListener: CvCueListener)
}
