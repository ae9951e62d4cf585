package com.dortano.framework.brazekit

import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener

/**
 * Braze in-app message manager listener that decides how a triggered message is handled.
 * [DisplayDecision] tells whether the message is displayed now or later.
 */
interface InAppMessageDecisionListener : IInAppMessageManagerListener {

    /**
     * Now becomes InAppMessageOperation.DISPLAY_NOW and Later becomes DISPLAY_LATER in
     * BrazeInAppMessageListener.
     */
    sealed interface DisplayDecision {
        data object Later : DisplayDecision

        /**
         * isRoadblockType lets the controller remember that a roadblock message was shown.
         */
        data class Now(val isRoadblockType: Boolean) : DisplayDecision
    }
}
