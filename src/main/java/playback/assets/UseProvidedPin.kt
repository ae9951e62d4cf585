/*
 * Carries a supplied pin, and toString masks it with one asterisk per character; for example, pin
 * 1234 prints as UseProvidedPin(****).
 */
package playback.assets

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class UseProvidedPin(val pin: String): SealedPinBase() {
    private val maskedPin by lazy { "*".repeat(pin.length) }

    override fun toString(): String {
        return "UseProvidedPin($maskedPin)"
    }
}
