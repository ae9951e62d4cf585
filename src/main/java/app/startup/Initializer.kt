/*
 * Contract for one startup step, run by AppInitializers in priority order.
 */
package app.startup

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface Initializer {

    /**
     * Initializes a dependency.
     */
    fun initialize()
}
