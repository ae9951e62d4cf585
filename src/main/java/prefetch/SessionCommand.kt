package prefetch

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.model.session.CoreSessionItem

/**
 * A command for a prefetch session.
 */
@Instrumented
sealed class SessionCommand {
    /**
     * Starts a prefetch for the given session item.
     */
    @Instrumented
    data class Start(val coreSessionItem: CoreSessionItem) : SessionCommand()
}
