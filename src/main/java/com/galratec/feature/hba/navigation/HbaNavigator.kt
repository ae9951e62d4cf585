/*
 * Abstracts two navigation actions, to profiles and to auth, behind one interface.
 */
package com.galratec.feature.hba.navigation

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface HbaNavigator {
    fun navigateToProfiles()
    fun navigateToAuth()
}
