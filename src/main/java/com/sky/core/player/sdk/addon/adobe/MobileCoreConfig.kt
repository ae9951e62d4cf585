/*
 * Initializes Adobe core with app id, application, log level and edge flag.
 */
package com.sky.core.player.sdk.addon.adobe

import android.app.Application

interface MobileCoreConfig {
    fun initialize(adobeAppId: String, application: Application, loggingLevel: AdobeLogLevel, enableEdge: Boolean)
}
