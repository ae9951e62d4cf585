/*
 * MainActivity sets the returned graph on its nav controller during setup.
 */
package com.dortano.legacy.monolith.main

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public interface MainNavGraphProvider {

    public fun createGraph(navController: NavController): NavGraph
}
