/*
 * Reports whether a throwable, or any cause in its chain, is an instance of the given types.
 */
package di

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.reflect.KClass

@Instrumented
class ErrorFilter(errorSet: Set<KClass<out Throwable>>) {
    private val errorTypes = errorSet

    fun matches(throwable: Throwable): Boolean = errorTypes.isInCauseChain(throwable)
}
