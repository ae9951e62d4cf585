/*
 * Log message supplier, built only when invoked, announcing that the override configuration cache
 * is being cleared.
 */
package app

internal object ClearOverrideConfigLog : Function0<Any> {
    override fun invoke() = "Clearing Braze Override configuration cache"
}
