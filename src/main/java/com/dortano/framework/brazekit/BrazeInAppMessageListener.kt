/*
 * Turns each in-app message Braze is about to show into a display operation. It reads the
 * message's "type" extra and lets BrazeMessageDisplayController choose. A Now decision maps to
 * immediate display and Later to deferral.
 */
package com.dortano.framework.brazekit

import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.InAppMessageOperation
import com.dortano.framework.brazekit.InAppMessageDecisionListener.DisplayDecision

/**
 * Decides whether an In App message should be displayed or not
 */
internal class BrazeInAppMessageListener(
    private val brazeMessageDisplayController: BrazeMessageDisplayController,
) : InAppMessageDecisionListener {

    override fun beforeInAppMessageDisplayed(
        inAppMessage: IInAppMessage,
    ): InAppMessageOperation {
        // A message without a "type" extra passes null to the strategy. The when is exhaustive
        // over the sealed decision, so no else branch is needed.
        return when (val decision: DisplayDecision = brazeMessageDisplayController.decideDisplay(inAppMessage.extras["type"])) {
            is DisplayDecision.Now -> InAppMessageOperation.DISPLAY_NOW
            DisplayDecision.Later -> InAppMessageOperation.DISPLAY_LATER
        }
    }

    companion object
}
