package com.sky.core.player.sdk.cvcue

/**
 * Interface to be implemented by classes that want to be notified of CvCue validation results.
 */
internal interface CvCueValidationListener : CvCueListener {

    /**
     * Called when a cvCue's validation is complete.
     *
     * @param cvCue The cvCue that was validated.
     * @param isValid True if the cvCue is valid, false otherwise.
     * @param alreadyExists True if the cvCue already exists, false otherwise.
     */
    fun onValidated(cvCue: CvCue, isValid: Boolean, alreadyExists: Boolean)
}
