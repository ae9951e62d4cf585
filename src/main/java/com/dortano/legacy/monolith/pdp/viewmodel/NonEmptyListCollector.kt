/*
 * Forwards a list to the downstream collector only when it holds at least one element; empty lists
 * are dropped.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
class NonEmptyListCollector<T>(
  private val downstream: FlowCollector<List<T>>,
) : FlowCollector<List<T>> {
  override suspend fun emit(value: List<T>) {
    if (value.isNotEmpty()) {
      downstream.emit(value)
    }
  }
}
