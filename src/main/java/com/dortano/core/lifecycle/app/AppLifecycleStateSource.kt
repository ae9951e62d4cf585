/*
 * Exposes process lifecycle events as a flow, so consumers collect events instead of registering
 * observers.
 */
package com.dortano.core.lifecycle.app

import androidx.lifecycle.Lifecycle.Event
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow

@Instrumented
interface AppLifecycleStateSource {
    val state: Flow<Event>
}
