/*
 * A closed type whose only variant is one shared empty-content instance.
 */
package binge.rail

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class TorviVikEmptyContent {

    @Instrumented
    internal object EmptyContentInstance : TorviVikEmptyContent()
}
