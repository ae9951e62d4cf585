/*
 * Fixed log text recorded when UserDependencyManager creation finishes.
 */
package app

import kotlin.jvm.functions.Function0

object UserDependencyManagerCreatedLog : Function0<String> {
    override fun invoke() = "Finished UserDependencyManager creation."
}
