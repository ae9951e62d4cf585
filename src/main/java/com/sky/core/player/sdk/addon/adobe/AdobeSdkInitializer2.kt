/*
 * Starts the Adobe Mobile SDK: it binds the Application, sets the log level, configures the app
 * ID, then registers one of two extension sets chosen by enableEdge. The object keeps no state, so
 * each call repeats the whole setup.
 */
package com.sky.core.player.sdk.addon.adobe

import android.app.Application
import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.Extension
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.UserProfile
import logging.Logger
import logging.tag

internal object AdobeSdkInitializer2 : MobileCoreConfig {

    private fun logInitialization(appId: Any?) {
        Logger.d(tag()) { "AEP Mobile SDK is initialized" }
    }

    override fun initialize(
        adobeAppId: String,
        application: Application,
        loggingLevel: AdobeLogLevel,
        enableEdge: Boolean
    ) {

        // The Application is set first because MobileCore needs it before configuration and
        // extension registration.
        MobileCore.setApplication(application)
        MobileCore.setLogLevel(loggingLevel.loggingMode)
        MobileCore.configureWithAppID(adobeAppId)

        val extensions = buildList<Class<out Extension>> {
            add(Lifecycle.EXTENSION)
            add(UserProfile.EXTENSION)
            add(Signal.EXTENSION)

            // True registers the Edge Network media and identity extensions; false registers the
            // Analytics-based ones. Lifecycle, UserProfile and Signal are added in both cases.
            if (enableEdge) {
                add(Edge.EXTENSION)
                add(com.adobe.marketing.mobile.edge.media.Media.EXTENSION)
                add(com.adobe.marketing.mobile.edge.identity.Identity.EXTENSION)
            } else {
                add(Analytics.EXTENSION)
                add(com.adobe.marketing.mobile.Media.EXTENSION)
                add(com.adobe.marketing.mobile.Identity.EXTENSION)
            }
        }

        MobileCore.registerExtensions(extensions) { appId -> logInitialization(appId) }

    }

}
