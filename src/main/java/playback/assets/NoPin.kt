/*
 * Singleton pin choice whose toString prints NoPin.
 */
package playback.assets

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data object NoPin : SealedPinBase() {
    override fun toString(): String {
        return "NoPin"
    }
}
