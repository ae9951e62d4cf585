/*
 * Turns on StrictMode during app start-up, and only in debuggable builds. initialize checks the
 * debuggable flag, then enableStrictMode builds a thread policy with every check on and a VM
 * policy from configureVmPolicy. Both policies only log violations. Each detector in the VM policy
 * is added only when the device and API level allow it.
 */
package com.galratec.integration.strictmode

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.StrictMode
import android.os.StrictMode.ThreadPolicy
import android.os.StrictMode.VmPolicy

import app.startup.Initializer

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Enables the [StrictMode] [ThreadPolicy] and [VmPolicy], logging every violation,
 * when the app is debuggable. Otherwise this initializer does nothing.
 */
@Instrumented
class StrictModeAppInitializer(
    private val context: Context
) : Initializer {

    /**
     * Adds VM checks to the given builder and returns that same builder, so the caller can add the
     * penalty and build it.
     */
    private fun configureVmPolicy(builder: VmPolicy.Builder): VmPolicy.Builder {
        with(builder) {
            detectLeakedSqlLiteObjects()
            detectActivityLeaks()
            detectLeakedClosableObjects()
            detectLeakedRegistrationObjects()
            detectFileUriExposure()
            // The match is exact and case-sensitive, so only devices reporting exactly "OPPO" skip
            // the cleartext-network check.
            if (Build.MANUFACTURER != "OPPO") {
                detectCleartextNetwork()
            }
            // These API checks stop a call to a detector that the running platform release does
            // not have.
            if (Build.VERSION.SDK_INT >= 26) {
                detectContentUriWithoutPermission()
            }
            if (Build.VERSION.SDK_INT >= 29) {
                detectCredentialProtectedWhileLocked()
            }
            // This detection only triggers on Android 12 and above.
            if (Build.VERSION.SDK_INT >= 31) {
                detectIncorrectContextUse()
            }
            if (Build.VERSION.SDK_INT >= 31) {
                detectUnsafeIntentLaunch()
            }
            // The check is strictly greater than, so API 35 itself does not get this detector.
            if (Build.VERSION.SDK_INT > 35) {
                detectBlockedBackgroundActivityLaunch()
            }
        }
        return builder
    }

    private fun enableStrictMode() {
        val threadPolicy: ThreadPolicy = ThreadPolicy.Builder()
            .detectAll()
            .penaltyLog()
            .build()
        // penaltyLog is added after all the detectors, so violations are only logged and never
        // crash the app.
        val vmPolicy: VmPolicy = configureVmPolicy(builder = VmPolicy.Builder())
            .penaltyLog()
            .build()

        StrictMode.setThreadPolicy(threadPolicy)
        StrictMode.setVmPolicy(vmPolicy)
    }

    override fun initialize() {
        // The infix and binds tighter than !=, so this tests just the debuggable bit of the flags.
        val isDebuggable = 0 != context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
        if (isDebuggable) {
            enableStrictMode()
        }
    }
}
