package app.collections.numbered

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class LoadState {
    Loading,
    Success,
    Failure,
}
