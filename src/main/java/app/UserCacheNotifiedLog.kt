/*
 * Fixed log text recorded once the user cache is notified during shutdown.
 */
package app

import kotlin.jvm.functions.Function0

object UserCacheNotifiedLog : Function0<String> {
    override fun invoke() = "User cache notified. Continuing UserDependencyManager shutdown"
}
