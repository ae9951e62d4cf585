/*
 * Data class of nullable critic score, fan score and source, all private.
 */
package app.asset2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class FanCriticRating2 constructor(
    private val criticScore: Int?,
    private val fanScore: Int?,
    private val source: String?
) {
    /**
     * Names the class FanCriticRating in the output, dropping the 2.
     */
    override fun toString(): String =
        "FanCriticRating(criticScore=$criticScore, fanScore=$fanScore, source=$source)"
}
