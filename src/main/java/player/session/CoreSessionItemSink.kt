package player.session

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.model.session.CoreSessionItem
import core.usecase.FlowUseCase

/**
 * Represents a sink for core session items.
 */
@Instrumented
interface CoreSessionItemSink : FlowUseCase<CoreSessionItem?>
