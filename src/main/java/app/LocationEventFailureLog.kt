/*
 * Singleton message supplier logged when a location recorded event fails to log.
 */
package app

internal object LocationEventFailureLog : Function0<String> {
    override fun invoke(): String = "Failed to log location recorded event."
}
