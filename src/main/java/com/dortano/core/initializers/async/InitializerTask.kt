/*
 * Declares a suspending initialization step that has a result and names the task classes it waits
 * for.
 */
package com.dortano.core.initializers.async

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlin.reflect.KClass

@Instrumented
interface InitializerTask<T> {

    val dependencies: List<KClass<out InitializerTask<T>>>

    suspend fun run(): T
}
