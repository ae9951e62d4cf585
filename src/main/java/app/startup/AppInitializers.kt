/*
 * Runs the provided initializers in the order given by the priority comparator, wrapping the whole
 * run, the set lookup and each initializer in named trace blocks.
 */
package app.startup

import com.newrelic.agent.android.instrumentation.Instrumented
import app.provider.Provider2
import kotlin.collections.sortedWith

@Instrumented
class AppInitializers(
    private val comparator: PriorityComparator,
    private val initializers: Provider2<@JvmSuppressWildcards Set<Initializer>>
) : StartupTask {

    override fun execute() {
        tracing.trace("AppInitializers") {
            tracing.trace("AppInitializers creation") {
                // The set is obtained from the provider here, on each execute call, rather than at
                // construction.
                initializers.get()
            }.sortedWith(comparator)
                .forEach { dependency ->
                    tracing.trace(dependency::class.simpleName.orEmpty()) {
                        dependency.initialize()
                    }
                }
        }
    }
}
