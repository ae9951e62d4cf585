/*
 * MainActivity calls this with its nav controller right after assigning the graph.
 */
package com.dortano.legacy.monolith.main

import androidx.navigation.NavController
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public interface MainNavDeeplinkHandler {

    public fun onNavControllerReady(controller: NavController)
}
