package player.session

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.model.session.CoreSessionItem
import core.usecase.UseCase

/**
 * Represents a source of CoreSessionItem.
 */
@Instrumented
interface CoreSessionItemSource : UseCase<CoreSessionItem?>
