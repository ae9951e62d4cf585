/*
 * Logs an error naming the value whenever the passed value is null; non-null values pass silently.
 */
package com.lansano.otpublishers.headless.cmp.constants

import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

@Instrumented
object SafeUnwrapUtil {
    @JvmStatic
    fun logIfNull(value: Any?, name: String) {
        if (value == null) {
            OTLogger.logError("SafeUnWrapUtil", "Null value detected: $name")
        }
    }
}
