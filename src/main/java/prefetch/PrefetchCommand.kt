package prefetch

import com.newrelic.agent.android.instrumentation.Instrumented
import prefetch.PrefetchSession.PrefetchSessionId

/**
 * A [SessionCommand] that refers to an existing prefetch session.
 */
@Instrumented
sealed class PrefetchCommand : SessionCommand() {
    /**
     * This command targets a session that is already known, using its id.
     */
    @Instrumented
    data class Cancel( val prefetchSessionId: PrefetchSessionId) : PrefetchCommand()
}
