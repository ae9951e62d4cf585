// Stand-in for the New Relic agent's androidx NavigationController, which no registry here serves.
// The agent routes back-stack pops through it to record navigation; here the pop goes straight to
// the NavController.
package com.newrelic.agent.android.instrumentation.androidx.navigation;

import androidx.navigation.NavController;

public final class NavigationController {
    private NavigationController() {
    }

    public static boolean popBackStack(NavController navController) {
        return navController.popBackStack();
    }
}
