/*
 * Implements BrazeInAppMessageController by forwarding each call one-to-one to the given Braze
 * in-app message manager. The stored context is used only for event subscription.
 */
package com.dortano.framework.brazekit

import android.app.Activity
import android.content.Context
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener

internal class BrazeInAppMessageManagerAdapter(
    private val context: Context,
    private val brazeInAppMessageManager: BrazeInAppMessageManager,
) : BrazeInAppMessageController {

    override fun registerActivity(activity: Activity) {
        brazeInAppMessageManager.registerInAppMessageManager(activity)
    }

    override fun requestDisplayInAppMessage() {
        brazeInAppMessageManager.requestDisplayInAppMessage()
    }

    override fun unregisterActivity(activity: Activity) {
        brazeInAppMessageManager.unregisterInAppMessageManager(activity)
    }

    override fun ensureSubscribed() {
        // Supplies the constructor's context, because the controller interface method takes no
        // argument.
        brazeInAppMessageManager.ensureSubscribedToInAppMessageEvents(context)
    }

    override fun setCustomMessageListener(inAppMessageManagerListener: IInAppMessageManagerListener?) {
        // A null listener is passed through to Braze unchanged.
        brazeInAppMessageManager.setCustomInAppMessageManagerListener(inAppMessageManagerListener)
    }
}
