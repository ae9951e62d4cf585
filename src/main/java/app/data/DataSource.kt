/*
 * A FlowUseCase parameterized by CastError, adding no members of its own.
 */
package app.data

import app.cast.model.CastError
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCase

@Instrumented
interface DataSource : FlowUseCase<CastError>
