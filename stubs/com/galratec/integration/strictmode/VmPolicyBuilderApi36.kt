// Stand-in for StrictMode.VmPolicy.Builder.detectBlockedBackgroundActivityLaunch(), an API 36
// framework method that the build's android-all 15 (API 35) lacks. It calls the platform's method
// where the running framework has it, and leaves the builder as it is where it does not.
package com.galratec.integration.strictmode

import android.os.StrictMode.VmPolicy

internal fun VmPolicy.Builder.detectBlockedBackgroundActivityLaunch(): VmPolicy.Builder {
    val method = runCatching { javaClass.getMethod("detectBlockedBackgroundActivityLaunch") }.getOrNull()
    method?.invoke(this)
    return this
}
