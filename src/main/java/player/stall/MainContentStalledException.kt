package player.stall

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Exception for a playback stall while main content is playing.
 */
@Instrumented
class MainContentStalledException : Exception("Playback is stalled in Main Content.")
