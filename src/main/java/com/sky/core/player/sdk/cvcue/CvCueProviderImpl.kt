/*
 * Registers, updates and unregisters cues by delegating validation and storage to the trigger
 * controller, and reports each outcome to an optional listener. Registration and update share one
 * path: validate the cue, let the controller shift its start time if needed, build a trigger, then
 * register that trigger with the controller. Triggers are built with whichever listener is set at
 * that moment, so the listener should be set before cues are processed.
 */
package com.sky.core.player.sdk.cvcue

import logging.Log

internal class CvCueProviderImpl(
    private val cvCueTriggerController: CvCueTriggerController,
) : InternalCvCueProvider {
    private var cvCueListener: CvCueListener? = null
    private fun processQueue(
        cvCue: CvCue,
        isUpdate: Boolean,
    ): Boolean {
        if (!validateCue(cvCue, isUpdate)) {
            return false
        }
        val shiftedStartTime =
            cvCueTriggerController.shiftCueRegistrationStartTimeIfNeeded(
                cvCue,
            )
        val cvCueTrigger =
            CvCueTriggerFactory(
                cvCue,
                cvCueListener,
            ).build(shiftedStartTime)

        cvCueTriggerController.register(cvCueTrigger)
        Log.d(TAG) { "registered ${cvCueTrigger.cueData.cvCue}" }
        // Only a fresh registration reports onCueRegistered, so an update that succeeds is silent.
        if (!isUpdate) {
            cvCueListener?.onCueRegistered(cvCue)
        }

        return true
    }

    private fun validateCue(
        cvCue: CvCue,
        isUpdate: Boolean,
    ): Boolean {
        val hasSentContractValidation =
            cvCueTriggerController
                .isCueValid(cvCue)
        val cueExists =
            cvCueTriggerController
                .cueExists(cvCue)

        // An update needs a valid cue that already exists; a registration needs a valid cue that
        // does not exist yet, so a duplicate registration is rejected.
        if (isUpdate) {
            if (!hasSentContractValidation || !cueExists) {
                Log.w(TAG) { "failed to update $cvCue" }
                cvCueListener?.onCueFailedToUpdate(cvCue) ?: return false
                return false
            }
        } else {
            // An InternalCvCueListener receives both flags explaining the rejection. Any other
            // listener gets only onCueFailedToRegister, and with no listener the failure is just
            // returned as false.
            if (!hasSentContractValidation || cueExists) {
                (
                    cvCueListener as? InternalCvCueListener
                        ?: run {
                            cvCueListener?.onCueFailedToRegister(cvCue)
                            return false
                        }
                ).onCueFailedToRegisterInternal(
                    cvCue,
                    hasSentContractValidation,
                    cueExists,
                )
                return false
            }
        }

        return true
    }

    override fun registerCue(cvCue: CvCue): Boolean {
        Log.d(TAG) { "registerCue enter: $cvCue" }
        return processQueue(cvCue, isUpdate = false)
    }

    override fun setCvCueListener(cvCueListener: CvCueListener) {
        Log.d(TAG) { "setCvCueListener" }
        this.cvCueListener = cvCueListener
    }

    override fun unregisterCue(cvCueId: String): Boolean {
        // remove reports whether the id was present, so the listener hears only about cues that
        // were actually removed.
        val cueExists = cvCueTriggerController.remove(cvCueId)
        if (cueExists) {
            cvCueListener?.onCueUnregistered(cvCueId)
            Log.d(TAG) { "unregistered $cvCueId" }
        } else {
            Log.w(TAG) { "failed to unregister $cvCueId" }
        }
        // a cue is only allowed to unregister if it exists, i.e if it has
        // previously been registered with the provider
        return cueExists
    }

    override fun updateCue(cvCue: CvCue): Boolean {
        Log.d(TAG) { "updateCue enter: $cvCue" }
        return processQueue(cvCue, isUpdate = true)
    }

    companion object {
        val TAG = "CvCueProviderImpl"
    }
}
