/*
 * Registers the handler job service with the messaging receiver, but only when the platform
 * supports job services.
 */
package com.dortano.framework.adm

import com.amazon.device.messaging.ADMMessageReceiver
import com.newrelic.agent.android.instrumentation.Instrumented
import platform.PlatformInfo

@Instrumented
class AdmMessageBroadcastReceiver : ADMMessageReceiver() {
    init {
        if (PlatformInfo.isJobServiceSupported()) {
            registerJobServiceClass(AdmMessageHandlerJobService::class.java, 1324124)
        }
    }
}
