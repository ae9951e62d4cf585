/*
 * Connects Braze in-app messages and deeplink handling to each activity's resume and pause, but
 * only while the mParticle Braze kit is active. On resume it either applies the setup at once or
 * subscribes a listener that applies it when the kit becomes active. On pause it drops that
 * listener and undoes the setup, so every resume starts from a clean state.
 */
package com.dortano.framework.brazekit

import android.app.Activity
import com.braze.ui.BrazeDeeplinkHandler
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.framework.mparticle.provider.MParticleGateway

@Instrumented
internal class BrazeActivityLifecycleIntegration(
    private val receiver: MParticleBrazeKitReceiver,
    private val messageListener: InAppMessageDecisionListener,
    private val mParticle: MParticleGateway,
    private val inAppMessageManager: BrazeInAppMessageController,
    private val deeplinkHandler: PushDeeplinkHandler,
) : ActivityLifecycleCallbacks {

    /**
     * Reference to mParticle active status listener
     */
    private var statusListener: ActiveStateListener? = null

    // region BrazeActivityLifecycleCallbacks
    override fun onActivityResumed(activity: Activity) {
        if (mParticle.isBrazeKitActive()) {
            // mParticle is active - set BrazeDeeplinkHandler to handle deeplinks
            inAppMessageManager.setCustomMessageListener(messageListener)
            inAppMessageManager.registerActivity(activity)
            BrazeDeeplinkHandler.setBrazeDeeplinkHandler(deeplinkHandler)
        } else {
            // mParticle is not active -
            // add a listener so that we can set BrazeDeeplinkHandler if mParticle does become active
            val activeStateListener = object : ActiveStateListener {
                override fun onActiveChanged(isActive: Boolean) {
                    // False notifications are ignored, and nothing is undone here; teardown only
                    // happens in onActivityPaused.
                    if (isActive) {
                        inAppMessageManager.setCustomMessageListener(messageListener)
                        inAppMessageManager.registerActivity(activity)
                        BrazeDeeplinkHandler.setBrazeDeeplinkHandler(deeplinkHandler)
                    }
                }
            }
            // The reference is kept so that onActivityPaused can unsubscribe exactly this
            // listener.
            statusListener = activeStateListener
            receiver.addStatusListener(activeStateListener)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Unsubscribing first stops a later active notification from registering an activity that
        // is no longer resumed.
        statusListener?.also { receiver.removeStatusListener(it) }
        statusListener = null

        // The teardown runs on every pause, even if the kit never became active and nothing was
        // set.
        BrazeDeeplinkHandler.setBrazeDeeplinkHandler(null)
        inAppMessageManager.unregisterActivity(activity)
        inAppMessageManager.setCustomMessageListener(null)
    }
    // endregion BrazeActivityLifecycleCallbacks
}
