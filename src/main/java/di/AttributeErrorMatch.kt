/*
 * Pairs one attribute key and value with the throwable types that should trigger it.
 */
package di

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.reflect.KClass

@Instrumented
data class AttributeErrorMatch(
    val attributeKey: String,
    val attributeValue: String,
    val errorSet: Set<KClass<out Throwable>>,
)
