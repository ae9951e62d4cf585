/*
 * Turns each main-looper message into a named trace section, so the main thread's work shows up in
 * system traces. initialize installs a Printer on the main Looper, but only for debuggable apps,
 * or apps that the shell can profile on API 29 and up, and never on API 28. The Printer passes
 * each log line to onMessageLogged. That lambda opens a section on a ">" dispatch line and closes
 * it on a "<" finish line, so sections stay paired per message.
 */
package com.galratec.integration.tracing

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Looper

import androidx.tracing.Trace

import app.startup.Initializer

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class MainThreadTracingAppInitializer(
    private val context: Context
) : Initializer {

    override fun initialize() {
        val isDebug = 0 != context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
        // isProfileableByShell exists only from API 29, so older releases count as not
        // profileable.
        val isProfileable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.applicationInfo.isProfileableByShell
        } else {
            false
        }
        // Message logging is never installed on API 28.
        if (Build.VERSION.SDK_INT != 28) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isProfileable) || isDebug) {
                installMessageLogging()
            }
        }
    }

    companion object {
        @Suppress("ObjectPropertyName")
        private val onMessageLogged = { self: MainThreadTracingAppInitializer, s: String ->
            if (Trace.isEnabled()) {
                when {
                    // Section names are cut to 127 characters, which is the longest name
                    // Trace.beginSection accepts.
                    s.startsWith('>') -> Trace.beginSection(self.formatDispatchLog(log = s).take(127))
                    s.startsWith('<') -> Trace.endSection()
                }
            }
        }
    }

    private fun installMessageLogging() {
        // This replaces any Printer already set on the main Looper.
        Looper.getMainLooper().setMessageLogging { log: String ->
            onMessageLogged(this, log)
        }
    }

    /**
     * Example: "Handler (X) {a1} null: 0" after the prefix is removed gives whatObject "Handler
     * (X) {a1}", callback "null" and remainder "0", so the result is "Handler (X) {a1} 0". A
     * coroutine continuation prefix is removed first, so only its location stays.
     */
    private fun formatDispatchLog(log: String): String {
        val prefix = log.removePrefix(">>>>> Dispatching to ")
        val handlerIndex = prefix.lastIndexOf(": ")
        val whatIndex = prefix.indexOf("} ")
        val whatObject = prefix.substring(startIndex = 0, endIndex = whatIndex + 1)
        val callback = prefix.substring(startIndex = whatIndex + 2, endIndex = handlerIndex)
        val callbackObject = callback.removePrefix(
                "DispatchedContinuation[Dispatchers.Main, Continuation at "
        ).removePrefix(
                "DispatchedContinuation[Dispatchers.Main.immediate, Continuation at "
        )
        val remainder = prefix.substring(startIndex = handlerIndex + 2)

        return callbackObject.takeUnless { it == "null" }
                ?.let { "$it $whatObject $remainder" }
                ?: "$whatObject $remainder"
    }
}
