/*
 * Adds a registration-failure callback, reporting validity and duplication, to CvCueListener.
 */
package com.sky.core.player.sdk.cvcue

internal interface InternalCvCueListener : CvCueListener {
    fun onCueFailedToRegisterInternal(cvCue: CvCue, isValid: Boolean, alreadyExists: Boolean)
}
