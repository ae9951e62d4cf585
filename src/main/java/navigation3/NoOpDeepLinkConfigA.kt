/*
 * Deep-link configuration function that leaves the given builder unchanged and so adds no deep
 * links.
 */
package navigation3

import com.newrelic.agent.android.instrumentation.Instrumented
import androidx.navigation.NavDeepLinkDslBuilder

@Instrumented
object NoOpDeepLinkConfigA : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(builder: NavDeepLinkDslBuilder) = Unit
}
