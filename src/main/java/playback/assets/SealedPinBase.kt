/*
 * Sealed base extended by NoPin, OverridePin and UseProvidedPin.
 */
package playback.assets

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class SealedPinBase
