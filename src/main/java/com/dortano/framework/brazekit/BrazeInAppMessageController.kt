/*
 * Abstraction over an in-app message manager for registering activities, requesting display,
 * ensuring event subscription and setting or clearing a custom listener.
 */
package com.dortano.framework.brazekit

import android.app.Activity
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener

internal interface BrazeInAppMessageController {

    fun registerActivity(activity: Activity)

    fun requestDisplayInAppMessage()

    fun unregisterActivity(activity: Activity)

    fun ensureSubscribed()

    fun setCustomMessageListener(inAppMessageManagerListener: IInAppMessageManagerListener?)
}
