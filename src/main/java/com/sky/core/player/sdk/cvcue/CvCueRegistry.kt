/*
 * Checks cues against a CvCueTriggerController, then builds a trigger for each accepted cue with
 * CvCueTriggerFactory and adds it to that controller. registerCue and accepts share one path and
 * differ only in the validation rule and in which listener callbacks fire. The listener lives in a
 * mutable field that is read at each call, so cues handled before setCvCueListener get a null
 * listener.
 */
package com.sky.core.player.sdk.cvcue

import logging.LogTag
import logging.Logger2
import logging.tagFor

internal class CvCueRegistry(
    private val cvCueTriggerController: CvCueTriggerController
): CvCueFilter {

    private var listener: CvCueListener? = null
    private val logTag: String = LogTag.tagFor(this)

    private fun registerOrUpdate(cvCue: CvCue, isUpdate: Boolean): Boolean {
        // A failed check has already been logged or reported to the listener inside validateCue,
        // so this path just returns false.
        if (!validateCue(cvCue, isUpdate)) return false

        // getTriggerTime may return null, and that nullable time goes unchanged to createTrigger.
        val trigger = cvCueTriggerController.getTriggerTime(cvCue)
            .let { time ->
                CvCueTriggerFactory(cvCue, listener).createTrigger(time)
            }

        cvCueTriggerController.addTrigger(trigger)
        Logger2.d(logTag,"registered ${trigger.wrapper.id}")
        // An update re-adds the trigger but skips onCvCueRegistered, so only new cues announce
        // registration.
        if (!isUpdate) listener?.onCvCueRegistered(cvCue)
        return true
    }

    private fun validateCue(cvCue: CvCue, isUpdate: Boolean) : Boolean {
        val isValid = cvCueTriggerController.isValidCvCue(cvCue)
        val isRegistered = cvCueTriggerController.isCvCueRegistered(cvCue)

        // An update needs a valid cue that is already registered, while a new cue needs a valid
        // cue that is not registered yet. For example, a valid cue that is already registered
        // fails registerCue and is reported as rejected.
        return if (isUpdate) {
            isValid && isRegistered ||
                run {
                    Logger2.e(logTag,"failed to update $cvCue")
                    listener?.onCvCueUpdateFailed(cvCue)
                    false
                }
        } else {
            isValid && !isRegistered ||
                run {
                    // A CvCueValidationListener gets onValidated with both flags instead of
                    // onCvCueRejected; the elvis also falls through if onValidated yields null.
                    listener.takeIf { it is CvCueValidationListener }
                        ?.let { it as CvCueValidationListener }
                        ?.onValidated(cvCue, isValid, isRegistered)
                        ?: listener?.onCvCueRejected(cvCue)
                    false
                }
        }
    }

    override fun registerCue(cvCue: CvCue): Boolean {
        Logger2.d(logTag,"registerCue enter: $cvCue")
        return registerOrUpdate(cvCue, isUpdate = false)
    }

    /**
     * Takes the update path: the cue must already be registered, and a failure calls
     * onCvCueUpdateFailed.
     */
    override fun accepts(cvCue: CvCue): Boolean {
        Logger2.d(logTag,"updateCue enter: $cvCue")
        return registerOrUpdate(cvCue, isUpdate = true)
    }

    /**
     * Replaces any earlier listener, and later validations and trigger creation use the new one.
     */
    override fun setCvCueListener(cvCueListener: CvCueListener) {
        Logger2.d(logTag,"setCvCueListener")
        listener = cvCueListener
    }
}
