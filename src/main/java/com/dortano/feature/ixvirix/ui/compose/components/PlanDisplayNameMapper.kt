/*
 * Maps an optional plan model to its cta, or to null when the model is null.
 */
package com.dortano.feature.ixvirix.ui.compose.components

import com.newrelic.agent.android.instrumentation.Instrumented

import app.ixvirix.mapping.IxviRixUiModel

@Instrumented
object PlanDisplayNameMapper : (IxviRixUiModel?) -> Any? {
    override fun invoke(input: IxviRixUiModel?): Any? = input?.cta
}
