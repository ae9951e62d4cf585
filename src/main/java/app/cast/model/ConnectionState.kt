package app.cast.model

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class ConnectionState {
    /**
     * Unavailable and Disconnected both make isConnected false.
     */
    Unavailable,
    Disconnected,
    /**
     * Connecting counts as connected so callers can queue work before the session finishes.
     */
    Connecting,
    Connected;

    /**
     * Whether the cast receiver app is or will be available for this state.
     */
    fun isConnected(): Boolean = this == Connected || this == Connecting
}
