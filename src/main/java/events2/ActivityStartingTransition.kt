/*
 * Tells how a resumed activity got there, as derived by AppLaunchLifecycleObserver.
 */
package events2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class ActivityStartingTransition {
    CreatedNoState,
    CreatedWithState,
    Started,
}
