package com.sky.core.player.sdk.cvcue

/**
 * Register for notifications related to cvcue, or that indicate that errors occurred.
 *
 * @see [CvCueType]
 */
public interface CvCueListener {

    /**
     * Triggers when a [CvCue] is validated and registered.
     */
    public fun onCvCueRegistered(cvCue: CvCue) {}

    /**
     * Triggers when a [CvCue] is rejected on registration.
     */
    public fun onCvCueRejected(cvCue: CvCue) {}

    /**
     * Triggers when updating a [CvCue] fails.
     */
    public fun onCvCueUpdateFailed(cvCue: CvCue) {}

    /**
     * Called when a cue starts.
     */
    public fun onCvCueStart(cvCue: CvCue)

    /**
     * Called when a cue ends.
     */
    public fun onCvCueEnd(cvCue: CvCue)
}
