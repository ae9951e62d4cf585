/*
 * Singleton pin choice whose toString prints OverridePin.
 */
package playback.assets

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data object OverridePin : SealedPinBase() {
    override fun toString(): String {
        return "OverridePin"
    }

}
