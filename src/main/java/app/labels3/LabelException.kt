/*
 * Sealed label errors as singleton objects: one for a missing label, one for no labels.
 */
package app.labels3

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class LabelException : Exception() {

    @Instrumented
    data object MissingLabelException : LabelException()

    @Instrumented
    data object NoLabelsFoundException : LabelException()
}
