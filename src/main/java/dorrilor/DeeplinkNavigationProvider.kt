/*
 * Declares a contract for supplying a DeeplinkNavigation instance.
 */
package dorrilor

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation

@Instrumented
interface DeeplinkNavigationProvider {

    val deeplinkNavigation: DeeplinkNavigation
}
