package fenvilia

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Common interface of program-related tags
 */
@Instrumented
sealed interface ProgramTag {
    /**
     * Obtains the program unique identifier
     */
    val programId: String

    /**
     * Obtains the start/end program elapsed presentation time in milliseconds
     */
    val elapsedPresentationTimeMs: Long
}
