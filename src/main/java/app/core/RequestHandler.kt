/*
 * Declares a handler contract as a FlowUseCase typed to ConnectionState, adding no members of its
 * own.
 */
package app.core

import app.cast.model.ConnectionState
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCase

/**
 * The New Relic agent uses this annotation to instrument the type.
 */
@Instrumented
interface RequestHandler : FlowUseCase<ConnectionState>
