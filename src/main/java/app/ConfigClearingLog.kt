/*
 * Singleton message supplier logged when config values are cleared.
 */
package app

internal object ConfigClearingLog : Function0<String> {
    override fun invoke(): String = "Clearing config values"
}
