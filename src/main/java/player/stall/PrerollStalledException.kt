package player.stall

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Exception for a playback stall while preroll is playing.
 */
@Instrumented
class PrerollStalledException : Exception("Playback is stalled during Live Preroll.")
