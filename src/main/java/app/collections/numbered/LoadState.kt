/*
 * Lists the three states a load can be in: loading, succeeded or failed.
 */
package app.collections.numbered

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class LoadState {
    Loading,
    Success,
    Failure,
}
