/*
 * Sealed base type that declares no members.
 */
package playback.assets

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class SealedPayloadBase
