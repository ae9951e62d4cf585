/*
 * Declares a flow use case whose emitted values are java.time Instants.
 */
package time.instant

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCase
import java.time.Instant

@Instrumented
interface ObserveLinearPlaybackDateTimeUseCase : FlowUseCase<Instant>
