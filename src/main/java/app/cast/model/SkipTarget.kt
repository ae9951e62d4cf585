package app.cast.model

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.time.Duration

@Instrumented
sealed class SkipTarget(private val skipTo: Duration?) {
    /**
     * Don't skip.
     */
    data object None : SkipTarget(null)

    /**
     * Reading positionMillis always throws NullPointerException, and the protected constructor
     * blocks outside construction.
     */
    class SkipAtPosition protected constructor() : SkipTarget(null) {
        // Body not kept in the shipped build; always throws.
        val positionMillis: Long
            get() = throw NullPointerException()
    }

    /**
     * Reading delayMillis always throws NullPointerException; every instance passes a null skipTo.
     */
    class SkipAfterDelay protected constructor() : SkipTarget(null) {
        // Body not kept in the shipped build; always throws.
        val delayMillis: Long
            get() = throw NullPointerException()
    }
}
