package navigation3

import com.newrelic.agent.android.instrumentation.Instrumented
import u6.DeepLinkBuilder

/**
 * Deep link configuration that leaves the builder unchanged.
 */
@Instrumented
object NoOpDeepLinkConfigA : (DeepLinkBuilder) -> Unit {
    override fun invoke(builder: DeepLinkBuilder) = Unit
}
