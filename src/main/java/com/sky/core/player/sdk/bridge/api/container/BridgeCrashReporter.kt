/*
 * Reports a crash as a throwable plus a map of extra data.
 */
package com.sky.core.player.sdk.bridge.api.container

interface BridgeCrashReporter {
    fun reportCrash(throwable: Throwable, data: Map<String, Any?>)
}
