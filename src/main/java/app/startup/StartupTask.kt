/*
 * A unit of work with a single no-argument execute step, implemented by AppInitializers.
 */
package app.startup

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface StartupTask {
    fun execute()
}
