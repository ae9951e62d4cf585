/*
 * Holds success and error callbacks, both no-ops by default, and packs them into an ImageCallbacks
 * through build().
 */
package app.imageloader

import app.image.ImageCallbacks
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class CallbackConfig {
    var callback: () -> Unit = { /* ignore */ }
    var errorCallback: (Any?) -> Unit = { /* ignore */ }

    internal fun build() = ImageCallbacks(callback, errorCallback)
}
