package fenvilia

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Tag marking the end of a media program
 *
 * @param programId the program identifier
 */
@Instrumented
data class ProgramEndTag(
    override val programId: String,
    override val elapsedPresentationTimeMs: Long,
) : ProgramTag
