package fenvilia

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Tag marking the start of a media program
 *
 * @param programId the program identifier
 */
@Instrumented
data class ProgramStartTag(
    override val programId: String,
    override val elapsedPresentationTimeMs: Long,
) : ProgramTag
